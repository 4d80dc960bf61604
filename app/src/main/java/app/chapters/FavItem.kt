/*
 * Room entity for a favorite, keyed by link, with a DiffUtil callback.
 */
package app.chapters

import androidx.recyclerview.widget.DiffUtil

@androidx.room.Entity
data class FavItem(
    @androidx.room.PrimaryKey val link: String,
    val image: String,
    val type: Int,
    val name: String
) {
    companion object {
        /**
         * Both checks use full equality, so an item whose fields change counts as a different item
         * rather than an updated one.
         */
        val diffCallback = object : DiffUtil.ItemCallback<FavItem>() {
            override fun areItemsTheSame(
                oldItem: FavItem,
                newItem: FavItem
            ) = oldItem == newItem
            override fun areContentsTheSame(
                oldItem: FavItem,
                newItem: FavItem
            ) = oldItem == newItem
        }
    }
}
