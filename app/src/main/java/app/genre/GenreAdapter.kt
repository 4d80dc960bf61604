/*
 * Binds paged list items into clickable cards. Items arrive through Paging, with ListItemApi.DIFF
 * deciding which rows change. Each bound card shows its progress indicator while the item's image
 * request loads into the image view. HideLoadingAction hides the indicator once the load reports
 * back. Clicks go to ItemClickListener with this adapter, the holder and the item. Null items,
 * which are placeholders not yet loaded, leave the card blank and unclickable.
 */
package app.genre

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.headless.withCallback
import com.google.android.material.card.MaterialCardView
import com.evbetix.redqueen.R
import com.evbetix.redqueen.sources.ListItemApi

class GenreAdapter(val parentActivity: Activity, val mode: Int, val genre: String) :
        PagingDataAdapter<ListItemApi, RecyclerView.ViewHolder>(ListItemApi.DIFF) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder?)?.run {
            val item = getItem(position)
            // Both resets are needed because holders are recycled; without them, a reused card
            // would show the previous item's image and a stale indicator state.
            loading.visibility = View.VISIBLE
            image.setImageDrawable(null)
            if (item != null) {
                try {
                    item.imageRequest
                            .withCallback (HideLoadingAction(this))
                            .into(image)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                card.isClickable = true
                card.setOnClickListener(ItemClickListener(this@GenreAdapter, holder, item))
            } else {
                // Placeholder rows must not react to taps, since there is no item to pass on.
                card.isClickable = false
            }
        }
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: MaterialCardView = itemView.findViewById(R.id.card)
        val image: ImageView = itemView.findViewById(R.id.image)
        val loading: View = itemView.findViewById<ProgressBar>(R.id.loading)
        /**
         * Holds the application context rather than the view's own context.
         */
        val context: Context = view.context.applicationContext
    }

}
