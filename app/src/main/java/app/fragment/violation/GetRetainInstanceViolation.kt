/*
 * Request violation for reading a fragment's retain-instance state, passing kind 0.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

class GetRetainInstanceViolation(fragment: Fragment) :
	FragmentRequestViolation(fragment, "Attempting to get retain instance for fragment $fragment", 0)
