package app.common

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.evbetix.redqueen.sources.SearchItem
import ui.search.ResultsFragment

/** Shows each new page list of search results in the fragment's grid. */
class ResultsObserver(val fragment: ResultsFragment) : Observer<PagedList<SearchItem>> {
    override fun onChanged(value: PagedList<SearchItem>) = fragment.adapter.submitList(value)
}
