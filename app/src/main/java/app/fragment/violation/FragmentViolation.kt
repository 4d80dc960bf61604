package app.fragment.violation

import androidx.fragment.app.Fragment

/**
 * Base class for all violations of the Fragment Strict Mode policy.
 */
abstract class FragmentViolation(
    val fragment: Fragment, message: String
) : RuntimeException(message)
