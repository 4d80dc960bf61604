/*
 * Request violation for reading a fragment's target fragment, passing kind 1.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

class GetTargetFragmentViolation(fragment: Fragment) :
	FragmentRequestViolation(fragment, "Attempting to get target fragment from fragment $fragment", 1)
