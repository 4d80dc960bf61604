/*
 * Declares the catalogue site's search endpoint and keeps a single shared client for it.
 */
package app.catalog

import app.sources.SourcesRepository
import com.evbetix.redqueen.sources.SearchList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The catalogue site's search pages ("search/movie?query=…&page=…"), parsed by jspoon. */
interface SourcesApi {
    @GET("search/{type}")
    fun search(@Path("type") type: String, @Query("query") query: String, @Query("page") page: Int): Call<SearchList>

    companion object {
        // Created on first access from SourcesRepository.site, whose converter parses each result
        // page into a SearchList.
        val sources: SourcesApi by lazy { SourcesRepository.site.create(SourcesApi::class.java) }
    }
}
