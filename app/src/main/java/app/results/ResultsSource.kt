/*
 * Pages the search results for one query and one media type, fetching each page synchronously from
 * the catalogue search endpoint. The nested factory builds a fresh source each time paging asks
 * for one.
 */
package app.results

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import app.catalog.SourcesApi
import com.evbetix.redqueen.sources.SearchItem

/** Search results of one media type ("movie" or "tv") for a query, page by page. */
class ResultsSource(val sources: SourcesApi, val mediaType: String, val query: String) :
    PageKeyedDataSource<Int, SearchItem>() {

    /**
     * Blocks the calling thread, and body() is null for an unsuccessful response.
     */
    private fun page(page: Int) = sources.search(mediaType, query, page).execute().body()

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SearchItem>) {
        val list = page(1)
        // The first page has no previous key. A null body gives an empty list and a null next key,
        // which ends paging.
        callback.onResult(list?.list ?: emptyList(), null, list?.hasNextPage())
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SearchItem>) {
        val list = page(params.key)
        callback.onResult(list?.list ?: emptyList(), list?.hasNextPage())
    }

    /**
     * Left empty because loading starts at page 1, so nothing comes before it.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SearchItem>) {}

    class SourcesRepository(val sources: SourcesApi, val mediaType: String, val query: String) :
        DataSource.Factory<Int, SearchItem>() {
        override fun create() = ResultsSource(sources, mediaType, query)
    }
}
