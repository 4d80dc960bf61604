/*
 * Hides one search row's spinner when SearchAdapter's Glide image callback runs.
 */
package ui.search

import android.view.View

class HideLoadingAction(private val holder: SearchAdapter.ItemViewHolder) :
    () -> Unit {
    override fun invoke() {
        holder.loadingView.visibility = View.GONE
    }
}
