/*
 * Request violation for setting a fragment's retain-instance state, passing kind 0.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

class SetRetainInstanceViolation(fragment: Fragment) :
	FragmentRequestViolation(fragment, "Attempting to set retain instance for fragment $fragment", 0)
