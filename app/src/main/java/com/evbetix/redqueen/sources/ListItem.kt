/*
 * Represents one linked image, scraped from an HTML listing by jspoon or restored through Gson. It
 * builds the Glide request for that image lazily from its link and image source, and supplies the
 * DiffUtil callback a list adapter uses to compare items.
 */
package com.evbetix.redqueen.sources

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.RequestBuilder
import com.evbetix.redqueen.CustomApplication
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.headless.fromUrl
import app.headless.loadImage
import app.headless.toImageLink
import com.bumptech.glide.signature.ObjectKey
import pl.droidsonroids.jspoon.annotation.Selector
import util.UrlUtils

@Keep
data class ListItem(
    /** Link target of the rendered item. */
    @Selector(value = "a:not([class])", attr = "href")
    @Expose
    @SerializedName("link")
    var link: String = "",
    /** Source of the rendered item image. */
    @Selector(value = "img[src]", attr = "src")
    @Expose
    @SerializedName("imageSrc")
    var imageSrc: String = ""
) {
    /** Image request associated to the current [ListItem]. */
    val imageRequest: RequestBuilder<Drawable> by lazy {
        // Built on first access and then reused, so changing link or imageSrc afterwards does not
        // change the request.
        loadImage(
            CustomApplication.getAppContext(),
            ObjectKey(link),
            UrlUtils.toUrl(imageSrc).fromUrl(),
            toImageLink(link)
        )
    }

    companion object {
        /**
         * Both checks use data-class equality on link and imageSrc. An item whose image source
         * changes is treated as a different item, removed and inserted rather than updated in
         * place.
         */
        val DIFF = object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return (oldItem == newItem)
            }

            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return (oldItem == newItem)
            }
        }
    }
}
