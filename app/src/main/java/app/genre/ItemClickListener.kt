/*
 * On a tap, logs an analytics event describing the opened list, then starts the details screen for
 * the tapped item with its link, image and the adapter's mode, animating the holder's card as a
 * shared element.
 */
package app.genre

import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.evbetix.redqueen.sources.ListItemApi
import com.evbetix.redqueen.ui.details.DetailsActivity

class ItemClickListener(
    private val adapter: GenreAdapter,
    private val holder: GenreAdapter.ItemHolder,
    private val item: ListItemApi
) : View.OnClickListener {

    override fun onClick(view: View) {
        Firebase.analytics.logEvent("abrir_categoria") {
            // Mode 0 is logged as one content kind, and every other mode value is logged as the
            // other.
            param(
                "tipo",
                "" + if (adapter.mode == 0) "Pelicula" else "Serie"
            )
            param("genero", adapter.genre)
            param("app", holder.context.packageName)
        }
        // The transition pairs holder.card with the view on the started screen that carries the
        // same transition name.
        adapter.parentActivity.startActivity(
            Intent(adapter.parentActivity, DetailsActivity::class.java)
                .apply {
                    putExtra("link", item.link)
                    putExtra("image", item.imageSrc)
                    putExtra("type", adapter.mode)
                },
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                adapter.parentActivity,
                holder.card,
                "cardImg"
            ).toBundle()
        )
    }
}
