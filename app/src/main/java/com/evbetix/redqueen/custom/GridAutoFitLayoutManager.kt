package com.evbetix.redqueen.custom

import android.content.Context
import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView.Recycler
import androidx.recyclerview.widget.RecyclerView.State
import kotlin.ranges.coerceAtLeast

/**
 * Column count follows the available space divided by columnWidth and is recomputed only when the
 * size or the column width changes.
 */
class GridAutoFitLayoutManager(context: Context, columnWidth: Int)
    : GridLayoutManager(context, /* spanCount = */1) {

    /** Desired width of a column */
    private var columnWidth: Int = 0
        set(width) {
            // Non-positive or unchanged widths are ignored, so needsRecalculation is raised only
            // on a real change.
            if (width > 0 && width != field) {
                field = width
                needsRecalculation = true
            }
        }

    /** Flag to determine if we need to recalculate spans or not */
    var needsRecalculation = true

    /**
     * Size from the previous layout pass, compared against the current size to detect a resize.
     */
    private var lastWidth = 0
    private var lastHeight = 0

    init {
        // Fall back to 48dp when no usable column width is given
        this.columnWidth = if (columnWidth <= 0) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                context.resources.displayMetrics
            ).toInt()
        } else columnWidth
    }

    override fun onLayoutChildren(recycler: Recycler, state: State) {
        val width = width
        val height = height

        // Only recalculate when size or column width changes
        if (columnWidth > 0 && width > 0 && height > 0) {
            if (needsRecalculation || lastWidth != width || lastHeight != height) {
                // Vertical grids split the width into columns; horizontal grids split the height.
                val totalSpace = when (orientation) {
                    VERTICAL -> width - paddingRight - paddingLeft
                    else -> height - paddingTop - paddingBottom
                }
                // Example: width 1080, padding 16 + 16, columnWidth 200 gives 1048 / 200 = 5
                // spans. Space narrower than one column still yields 1.
                spanCount = (totalSpace / columnWidth).coerceAtLeast(1)
                needsRecalculation = false
            }
        }

        lastWidth = width
        lastHeight = height

        super.onLayoutChildren(recycler, state)
    }
}
