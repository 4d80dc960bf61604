package com.evbetix.redqueen.sources

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class GenreSourceApi(
    /** Genre feed list */
    @Expose
    @SerializedName("results")
    val results: List<ListItemApi>,
    /** Total number of result pages. */
    @Expose
    @SerializedName("total_pages")
    val totalPages: Int
)
