/*
 * Callback that hides one ItemHolder's progress indicator once its image load reports back.
 */
package app.genre

import android.view.View

class HideLoadingAction (private val holder: GenreAdapter.ItemHolder) : ()->Unit {
    override fun invoke() {
        holder.loading.visibility = View.GONE
    }
}
