/*
 * Holds one search result that jspoon fills from HTML, taking the link's href and the image's src
 * inside div.poster, and gives a DiffUtil callback for list updates.
 */
package com.evbetix.redqueen.sources

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import pl.droidsonroids.jspoon.annotation.Selector

@Keep
data class SearchItem(

    @field:Selector(attr = "href", value = "div.poster a")
    var link: String = "",

    @field:Selector(attr = "src", value = "div.poster img")
    var image: String = "",

) {
    companion object {
        @JvmField
        val DIFF = object : DiffUtil.ItemCallback<SearchItem>() {
            // Identity uses full data-class equality, so a changed link or image counts as a
            // different item, not an updated one.
            override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
