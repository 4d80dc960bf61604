package com.evbetix.redqueen.sources

import androidx.annotation.Keep
import com.evbetix.redqueen.CustomApplication
import com.evbetix.redqueen.R
import org.jsoup.nodes.Element
import pl.droidsonroids.jspoon.ElementConverter
import pl.droidsonroids.jspoon.annotation.Selector

@Keep
data class ItemDetails(
    /** Poster image of the item. */
    @Selector(value = ":root", converter = ImageScale::class)
    var imageSrc: String = "",
    /** Cover image of the item. */
    @Selector(value = "meta[name=twitter:image]", converter = ImageCover::class)
    var imageCover: String = "",
    @Selector(value = "div.title h2")
    var name: String = "",
    @Selector(value = "div.overview p")
    var sinopsis: String = ""
) {
    /** Picks the poster image and switches it to the larger size. */
    class ImageScale @Keep constructor() : ElementConverter<Any> {
        /**
         * The ":root" selector hands the whole document to this converter. It returns an empty
         * string when no img with data-src exists.
         */
        override fun convert(node: Element, selector: Selector): Any {
            return node
                .select("div.image_content img[data-src]")
                .first()
                ?.attr("data-src")
                ?.replace("w300_and_h450_bestv2", "w600_and_h900_bestv2")
                ?: ""
        }
    }

    /** Builds the wide cover image URL from the image file name. */
    class ImageCover @Keep constructor() : ElementConverter<Any> {
        /**
         * Example: content ".../abc.jpg" becomes ".../w1920_and_h800_multi_faces/abc.jpg". A
         * missing attribute leaves a URL ending in "/".
         */
        override fun convert(node: Element, selector: Selector): Any {
            val imageName = node
                .attr("content")
                .substringAfterLast("/")
            return CustomApplication.getAppContext().getString(R.string.image_url) + "/t/p/w1920_and_h800_multi_faces/$imageName"
        }
    }
}
