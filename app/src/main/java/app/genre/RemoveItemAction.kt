package app.genre

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter

// Drops the footer adapter once the end of the list is reached and brings it back otherwise.
class RemoveItemAction(
    private val adapter: ConcatAdapter,
    private val footer: FooterLoadingAdapter
) : (CombinedLoadStates) -> Unit {

    override fun invoke(loadStates: CombinedLoadStates) {
        val append = loadStates.append
        // Only a finished append with no more pages drops the footer; loading or an error keeps
        // it.
        if (append is LoadState.NotLoading && append.endOfPaginationReached) {
            adapter.removeAdapter(footer)
        } else {
            // Re-adds only when the concat holds a single adapter, so the footer is never added
            // twice.
            if (adapter.adapters.size == 1) {
                adapter.addAdapter(footer)
            }
        }
    }
}
