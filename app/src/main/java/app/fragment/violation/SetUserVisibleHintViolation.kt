/*
 * Violation for setting a fragment's user-visible hint, with the requested value in the message.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

class SetUserVisibleHintViolation(fragment: Fragment, isVisibleToUser: Boolean) :
	FragmentViolation(fragment, "Attempting to set user visible hint to " +
		"$isVisibleToUser for fragment $fragment")
