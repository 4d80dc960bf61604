/*
 * Pages genre items from SourcesApi for Paging, one page per load, starting at page 1. Each item
 * gets an image request before its page is returned. A missing body or any exception becomes
 * LoadResult.Error and triggers onError.
 */
package app.chapters

import app.api.SourcesApi
import app.headless.fromUrl
import app.headless.loadImage
import app.headless.toImageLink
import com.evbetix.redqueen.sources.GenreSourceApi
import com.evbetix.redqueen.sources.ListItemApi
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class ChapterPagingSource(
    val sources: SourcesApi,
    val id: String,
    val onError: () -> Unit,
) : PagingSource<Int, ListItemApi>() {
    override fun getRefreshKey(state: PagingState<Int, ListItemApi>): Int? {
        return state.anchorPosition
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemApi> {
        return try {
            // A null key means the initial load.
            val page = params.key ?: 1
            // execute() blocks, so it runs on the IO dispatcher and not on the caller's context.
            val source: Response<GenreSourceApi> = withContext(Dispatchers.IO) {
                sources.getGenreItems(id, page, "es", "YOUR_API_KEY").execute()
            }
            val genreList = source.body()
            val result = if (genreList != null) {
                val results = genreList.results
                for (res in results) {
                    val context = com.evbetix.redqueen.CustomApplication.getAppContext()
                    // Image requests are keyed by the item link, so items with the same link share
                    // a cache signature.
                    res.imageRequest = loadImage(context,
                        com.bumptech.glide.signature.ObjectKey(res.link),
                        res.imageSrc.fromUrl(),
                        toImageLink(res.link)
                    )
                }
                // Example: page 2 of 3 gives nextPage 3; page 3 of 3 gives null, which ends
                // appending.
                val nextPage = if (page < genreList.totalPages) page + 1 else null
                // prevKey is null, so the list never loads pages backwards.
                LoadResult.Page<Int, ListItemApi>(
                    results, null, nextPage, LoadResult.Page.COUNT_UNDEFINED, LoadResult.Page.COUNT_UNDEFINED
                )
            } else {
                null
            }
            // A missing body becomes an error result carrying the error body; onError lets the list retry.
            result ?: LoadResult.Error<Int, ListItemApi>(
                IllegalStateException(source.errorBody()?.string() ?: "")
            ).also { onError() }
        } catch (e: Exception) {
            // Network and parsing failures are reported the same way as a missing body.
            e.printStackTrace()
            LoadResult.Error<Int, ListItemApi>(e).also { onError() }
        }
    }
}
