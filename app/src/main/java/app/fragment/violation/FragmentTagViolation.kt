/*
 * Violation for adding a fragment through a <fragment> tag; keeps the target container.
 */
package app.fragment.violation

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentTagViolation(fragment: Fragment, val container: ViewGroup) :
	FragmentViolation(fragment, "Attempting to use <fragment> tag to add fragment " +
		"$fragment to container $container")
