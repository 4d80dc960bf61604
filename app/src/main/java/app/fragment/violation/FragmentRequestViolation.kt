package app.fragment.violation

import androidx.fragment.app.Fragment

// kind is accepted from subclasses but does not change the violation
abstract class FragmentRequestViolation(fragment: Fragment, message: String, kind: Int) :
	FragmentViolation(fragment, message)
