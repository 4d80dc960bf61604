/*
 * Maps one entry of an API result list and derives the poster URL and the in-app link from id,
 * media_type and poster_path each time they are read. imageRequest must be assigned before it is
 * read, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.evbetix.redqueen.sources

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.RequestBuilder
import com.evbetix.redqueen.CustomApplication
import com.evbetix.redqueen.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ListItemApi(
    /** Identifier of the item. */
    @Expose
    @SerializedName("id")
    var id: Int,
    @Expose
    @SerializedName("media_type")
    var type: String,
    @Expose
    @SerializedName("poster_path")
    var imagePath: String
) {
    /** Full URL of the item poster image. */
    val imageSrc: String
        get() = CustomApplication.getAppContext().getString(R.string.image_url) + "/t/p/w600_and_h900_bestv2${imagePath}"
    /**
     * For example, type "movie" and id 42 give "/movie/42?language=es".
     */
    val link: String
        get() = "/$type/$id?language=es"
    /** Image request associated to the current [ListItemApi]. */
    lateinit var imageRequest: RequestBuilder<Drawable>

    companion object {
        // @JvmField exposes DIFF as a static field to Java callers. Equality covers only the
        // constructor properties, so imageRequest plays no part in either check.
        @JvmField
        val DIFF = object : DiffUtil.ItemCallback<ListItemApi>() {
            override fun areItemsTheSame(oldItem: ListItemApi, newItem: ListItemApi): Boolean {
                return (oldItem == newItem)
            }

            override fun areContentsTheSame(oldItem: ListItemApi, newItem: ListItemApi): Boolean {
                return (oldItem == newItem)
            }
        }
    }
}
