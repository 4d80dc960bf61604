/*
 * Holds one parsed genre page: jspoon fills list from each li.item element and reads nextPage from
 * the load-more link's data-next-page attribute, while itemType gives Gson the type for the whole
 * class.
 */
package com.evbetix.redqueen.sources

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import pl.droidsonroids.jspoon.annotation.Selector

@Keep
class GenreSource {
    @Selector(value = "li.item")
    @Expose
    @SerializedName("list")
    var list: List<ListItem> = emptyList()

    @Selector(attr = "data-next-page", value = "a.load_more")
    var nextPage: String? = null

    companion object {
        val itemType = object : TypeToken<GenreSource>() {}.type
    }
}
