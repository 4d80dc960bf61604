/*
 * Binds paged search results to grid cards that load a poster with Glide and open the details
 * screen when tapped. PagedListAdapter diffs pages with SearchItem.DIFF and may return null for
 * positions not yet loaded. ItemClickListener uses the activity and viewType kept here to start
 * the details screen.
 */
package ui.search

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.evbetix.redqueen.R
import com.evbetix.redqueen.sources.SearchItem
import app.headless.withCallback
import app.headless.withRandomUA
import androidx.paging.PagedListAdapter
import util.UrlUtils

class SearchAdapter(
    parentActivity: Activity,
    val viewType: Int,
) : PagedListAdapter<SearchItem, RecyclerView.ViewHolder>(SearchItem.DIFF) {
    val activity: Activity = parentActivity

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder: ItemViewHolder = viewHolder as ItemViewHolder
        val item = getItem(i)

        // Holders are recycled, so each bind shows the spinner again and clears the old image
        // before the new one loads.
        holder.loadingView.visibility = View.VISIBLE
        holder.imageView.setImageDrawable(null)

        if (item != null) {
            if (item.image.isNotBlank()) {
                // The application context ties the request to the app rather than this activity.
                // The URL swaps the w94_and_h141_bestv2 size segment for w185_and_h278_bestv2, so
                // .../w94_and_h141_bestv2/a.jpg becomes .../w185_and_h278_bestv2/a.jpg; URLs
                // without that segment stay unchanged.
                Glide.with(holder.appContext)
                    .load(UrlUtils.normalize(item.image).replace("w94_and_h141_bestv2", "w185_and_h278_bestv2").withRandomUA())
                    .withCallback(HideLoadingAction(holder))
                    .into(holder.imageView)
            } else {
                holder.loadingView.visibility = View.GONE
                holder.imageView.setImageResource(R.drawable.ic_image_broken)
            }

            holder.cardView.isClickable = true
            holder.cardView.setOnClickListener(ItemClickListener(this, holder, item))
        } else {
            // A null item is a placeholder: the spinner stays visible and the card ignores taps
            // until its page arrives.
            holder.cardView.isClickable = false
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_list, parent, false)
        return ItemViewHolder(view)
    }


    /**
     * Looks up the card, image and spinner once per inflated row so binds reuse them.
     */
    class ItemViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val appContext: Context = view.context.applicationContext
        val cardView: MaterialCardView = view.findViewById(R.id.card)
        val imageView: ImageView = view.findViewById(R.id.image)
        val loadingView: View = view.findViewById<ProgressBar>(R.id.loading)
    }
}
