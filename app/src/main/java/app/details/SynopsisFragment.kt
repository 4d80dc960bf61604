/*
 * Shows the synopsis tab: it reads the activity-scoped DetailsViewModel's LiveData without
 * starting a new fetch and lets ViewBinder observe it for as long as the view exists.
 */
package app.details

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import app.bindings.ViewBinder
import com.evbetix.redqueen.R

class SynopsisFragment : Fragment(R.layout.fragment_sinopsis) {

    // Shared with the hosting activity
    private val viewModel: Lazy<DetailsViewModel> = createViewModelLazy(
        DetailsViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Adds nothing beyond the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val liveData = viewModel.value.loadDetails(null)
        val lifecycle = viewLifecycleOwner
        val observer = ViewBinder(this)
        liveData.observe(lifecycle, observer)
    }

    companion object {
        /**
         * Matches position 0, which DetailsPagerAdapter maps to this fragment.
         */
        const val defaultTab = 0
    }
}
