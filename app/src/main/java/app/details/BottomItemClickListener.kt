/*
 * Handles a click on a bottom-sheet row by passing that row's label to the adapter's callback.
 */
package app.details

import android.view.View

internal class BottomItemClickListener(
    private val adapter: BottomSheetAdapter,
    private val item: BottomItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.callback(item.text)
    }
}
