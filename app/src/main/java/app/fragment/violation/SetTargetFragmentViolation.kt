/*
 * Request violation for setting a target fragment, naming target and request code; passes kind 1.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

class SetTargetFragmentViolation(
    fragment: Fragment,
    targetFragment: Fragment,
    requestCode: Int
) : FragmentRequestViolation(
		fragment, "Attempting to set target fragment $targetFragment with request code " + "$requestCode for fragment $fragment", 1
)
