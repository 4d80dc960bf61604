/*
 * Violation for reusing a fragment, with its previous ID in the message.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

class FragmentReuseViolation(
    fragment: Fragment,
    previousFragmentId: String
) : FragmentViolation(fragment, "Attempting to reuse fragment $fragment with previous ID " +
    previousFragmentId)
