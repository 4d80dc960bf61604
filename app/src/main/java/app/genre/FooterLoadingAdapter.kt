/*
 * Shows one loading row as a list footer: the adapter always reports a single item, using the
 * item_loading layout id as its view type, and each holder just inflates that layout with nothing
 * to bind.
 */
package app.genre

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evbetix.redqueen.R

class FooterLoadingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_loading
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingHolder {
        return LoadingHolder(parent)
    }

    override fun getItemCount(): Int {
        // Fixed at one, so the footer shows for as long as this adapter is attached.
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Static layout, nothing to bind.
    }

    class LoadingHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
    )
}
