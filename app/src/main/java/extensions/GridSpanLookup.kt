package extensions

import androidx.recyclerview.widget.GridLayoutManager

/** Span size of each grid position, as the given action decides. */
class GridSpanLookup(val action: (GridLayoutManager, Int) -> Int, val manager: GridLayoutManager) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) = action(manager, position)
}
