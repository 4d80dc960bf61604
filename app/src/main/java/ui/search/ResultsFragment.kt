/*
 * Shows one page of search results in an auto-fitting grid and reacts whenever the shared query
 * changes. The query view model is scoped to the activity, so every results page sees the same
 * query. The adapter is built lazily from the "type" argument the pager sets, so arguments must be
 * present before it is first read.
 */
package ui.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evbetix.redqueen.MainActivity
import com.evbetix.redqueen.custom.GridAutoFitLayoutManager
import com.evbetix.redqueen.R
import messaging.ForwardingCallback
import androidx.fragment.app.createViewModelLazy
import app.update.ColumnCalculator

class ResultsFragment : androidx.fragment.app.Fragment(R.layout.fragment_list) {
    val queryViewModel: MainActivity.QueryViewModel by createViewModelLazy(
        MainActivity.QueryViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
    )

    val adapter: SearchAdapter by lazy {
        SearchAdapter(requireActivity(), requireArguments().getInt("type"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recycler: RecyclerView = requireView().findViewById(R.id.recycler)

        val columnWidth = ColumnCalculator.calculateItemWidth(requireContext())
        recycler.layoutManager = GridAutoFitLayoutManager(requireContext(), columnWidth)
        recycler.adapter = adapter

        // Binding to viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not leave an old observer behind.
        queryViewModel.query.observe(viewLifecycleOwner, ForwardingCallback(this))
    }
}
