package app.chapters

import androidx.recyclerview.widget.t_2

data class FavItem(
    val link: String,
    val image: String,
    val type: Int,
    val name: String
) {
    companion object {
        /**
         * Both callbacks use data-class equality over all four fields, so any change counts as
         * different.
         */
        val diffCallback = object : t_2.e_2<FavItem>() {
            override fun a(
                oldItem: FavItem,
                newItem: FavItem
            ) = oldItem == newItem
            override fun b(
                oldItem: FavItem,
                newItem: FavItem
            ) = oldItem == newItem
        }
    }
}
