package app.genre

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.evbetix.redqueen.R

// The loading item fills a whole row; every other item takes a single span.
class SpanSizeAction(private val host: ConcatAdapter) :
    (GridLayoutManager, Int) -> Int {
    override fun invoke(manager: GridLayoutManager, position: Int): Int {
        // Returning spanCount stretches the loading row across every column of the grid.
        return if (host.getItemViewType(position) == R.layout.item_loading)
            manager.spanCount
        else
            1
    }
}
