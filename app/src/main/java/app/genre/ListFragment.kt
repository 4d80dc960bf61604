/*
 * Shows one paged list. startLoading empties the adapter, cancels any previous load and collects a
 * pager from SourcesRepository into the adapter. Column-count changes are forwarded to a
 * DispatchingCallback for as long as the view lives. The adapter's lazy initializer calls
 * requireActivity and requireArguments, so it must first be used after the fragment is attached.
 */
package app.genre

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import app.core.DispatchingCallback
import app.sources.SourcesRepository
import app.update.ColumnCalculator
import com.evbetix.redqueen.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ListFragment : Fragment(R.layout.fragment_list) {

    /**
     * A missing genre falls back to N/A, and a missing type reads as 0.
     */
    val adapter: GenreAdapter by lazy {
        val requireActivity = requireActivity()
        val type = requireArguments().getInt("type")
        val genre = requireArguments().getString("genre") ?: "N/A"
        GenreAdapter(requireActivity, type, genre)
    }

    private var loadJob: Job? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        ColumnCalculator.changes.observe(viewLifecycleOwner) {
            DispatchingCallback(this, 1).onChanged(it)
        }
    }

    fun startLoading() {
        // Clearing runs in its own coroutine, so cancelling loadJob does not stop it.
        lifecycleScope.launch {
            adapter.submitData(PagingData.empty())
        }

        // A new load replaces the previous pager's collector, so only one pager fills the adapter.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            SourcesRepository.getPager(requireArguments().getString("id")!!, onError = {
                try {
                    lifecycleScope.launch {
                        delay(500)
                        adapter.retry()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    view?.let { startLoading() }
                }
            })
                .flow
                .collectLatest {
                    adapter.submitData(it)
                }

            requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
