package app.chapters

import app.api.SourcesApi
import app.headless.fromUrl
import app.headless.loadImage
import app.headless.toImageLink
import com.evbetix.redqueen.sources.GenreSourceApi
import com.evbetix.redqueen.sources.ListItemApi
import app.flow.y1_2
import app.flow.z1_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zg.x_2

class ChapterPagingSource(
    val sources: SourcesApi,
    val id: String,
    val onError: () -> Unit,
) : y1_2<Int, ListItemApi>() {
    override fun b(state: z1_2<Int, ListItemApi>): Int? {
        return state.b
    }

    override suspend fun c(params: y1_2.a_2<Int>): y1_2.b_2<Int, ListItemApi> {
        return try {
            // A null key is the first load, which starts at page 1.
            val page = params.a() ?: 1
            // The request runs on the IO dispatcher, off the caller's thread.
            val source: x_2<GenreSourceApi> = withContext(Dispatchers.IO) {
                sources.getGenreItems(id, page, "es", "YOUR_API_KEY").f()
            }
            val genreList = source.b
            val result = if (genreList != null) {
                val results = genreList.results as List<ListItemApi>
                // Image requests are attached before the page is returned, so items arrive ready
                // to load.
                for (res in results) {
                    val context = com.google.common.collect.j_2.g()
                    res.imageRequest = context.loadImage(
                        j4.b_2(res.link),
                        res.imageSrc.fromUrl(),
                        res.link.toImageLink()
                    )
                }
                // Paging stops at totalPages, e.g. page 3 of 3 gives no next key.
                val nextPage = if (page < genreList.totalPages) page + 1 else null
                // No previous key, so this source only pages forward.
                y1_2.b_2.b_3<Int, ListItemApi>(results, null, nextPage, Int.MIN_VALUE, Int.MIN_VALUE)
            } else {
                null
            }
            // A missing body becomes an error result carrying source.c?.d(), or an empty message.
            result ?: y1_2.b_2.a_2<Int, ListItemApi>(
                IllegalStateException(source.c?.d() ?: "")
            )
        } catch (e: Exception) {
            // Exceptions are logged and returned as an error result rather than thrown.
            e.printStackTrace()
            y1_2.b_2.a_2<Int, ListItemApi>(e)
        }
    }
}
