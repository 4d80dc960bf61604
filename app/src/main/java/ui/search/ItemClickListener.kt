/*
 * Opens DetailsActivity for a tapped search result, passing its link, its normalized image URL and
 * the adapter's viewType as "type". The card is the shared element of a scene transition named
 * cardImg, so the details screen animates from it only if one of its views carries that transition
 * name.
 */
package ui.search

import android.app.Activity
import android.content.Intent
import android.view.View
import com.evbetix.redqueen.sources.SearchItem
import com.evbetix.redqueen.ui.details.DetailsActivity
import androidx.core.app.ActivityOptionsCompat
import util.UrlUtils

class ItemClickListener(
    private val adapter: SearchAdapter,
    private val holder: SearchAdapter.ItemViewHolder,
    private val item: SearchItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity: Activity = adapter.activity

        val intent = Intent(adapter.activity, DetailsActivity::class.java)
        intent.putExtra("link", item.link)
        intent.putExtra("image", UrlUtils.normalize(item.image))
        intent.putExtra("type", adapter.viewType)

        activity.startActivity(
            intent,
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                adapter.activity,
                holder.cardView,
                "cardImg"
            ).toBundle()
        )
    }
}
