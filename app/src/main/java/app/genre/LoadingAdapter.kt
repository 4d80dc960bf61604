/*
 * Supplies exactly one empty placeholder row whose view type is the item_loading layout id, so
 * span lookups can recognise it; the holder wraps a bare View, so nothing is inflated or bound.
 */
package app.genre

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evbetix.redqueen.R

class LoadingAdapter : RecyclerView.Adapter<LoadingAdapter.LoadingHolder>() {
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_loading
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingHolder {
        val context = parent.context
        return LoadingHolder(context)
    }

    override fun onBindViewHolder(holder: LoadingHolder, position: Int) = Unit

    override fun getItemCount(): Int = 1

    class LoadingHolder(context: Context) : RecyclerView.ViewHolder(View(context))
}
