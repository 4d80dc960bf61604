/*
 * Holds one scraped results page: jspoon fills list with a SearchItem per div.card and nextPage
 * from the next-page link, which hasNextPage returns as nullable.
 */
package com.evbetix.redqueen.sources

import androidx.annotation.Keep
import pl.droidsonroids.jspoon.annotation.Selector

@Keep
class SearchList {
    @Selector("div.card")
    var list: List<SearchItem> = emptyList()

    /**
     * When no next link matches, defValue leaves -1.
     */
    @Selector("div.pagination a[rel=next]", defValue = "-1")
    var nextPage = -1

    /**
     * Null for the -1 default or any page below 1.
     */
    fun hasNextPage(): Int? {
        return if (nextPage >= 1) {
            nextPage
        } else null
    }
}
