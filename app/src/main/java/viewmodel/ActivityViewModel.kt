/*
 * Shows the stored favourites in the activity's grid. It finds the recycler by id, sets the grid's
 * columns and attaches itself as the adapter. Each card loads the stored image and opens the
 * details screen with that favourite's link, image and type.
 */
package viewmodel

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chapters.FavItem
import app.genre.GenreAdapter
import com.bumptech.glide.Glide
import com.evbetix.redqueen.R
import com.evbetix.redqueen.ui.details.DetailsActivity

/** The favourites grid of the activity's list screen: its columns, and the cards it shows. */
class ActivityViewModel(private val activity: FragmentActivity) :
    ListAdapter<FavItem, GenreAdapter.ItemHolder>(FavItem.diffCallback) {

    /**
     * Looked up again on every access, so it always follows the activity's current layout.
     */
    private val recycler get() = activity.findViewById<RecyclerView>(R.id.recycler)

    fun updateColumns(columns: Int) {
        val grid = recycler.layoutManager as? GridLayoutManager
        // An existing grid only gets the new span count, and a new grid manager is installed only
        // when there is none.
        if (grid != null) grid.spanCount = columns else recycler.layoutManager = GridLayoutManager(activity, columns)
        // Attaches itself on the first call only, and until then submitted lists are kept but not
        // shown.
        if (recycler.adapter == null) recycler.adapter = this
    }

    fun updateList(favorites: List<FavItem>?) = submitList(favorites)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GenreAdapter.ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list, parent, false))

    override fun onBindViewHolder(holder: GenreAdapter.ItemHolder, position: Int) {
        val fav = getItem(position)
        holder.loading.visibility = View.GONE
        Glide.with(holder.image).load(fav.image).into(holder.image)
        holder.card.setOnClickListener {
            activity.startActivity(Intent(activity, DetailsActivity::class.java)
                .putExtra("link", fav.link).putExtra("image", fav.image).putExtra("type", fav.type))
        }
    }
}
