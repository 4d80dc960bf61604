package app.api

import com.evbetix.redqueen.sources.GenreSourceApi
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Catalogue list API (base URL: R.string.list_api_url): one page of a list of titles. */
interface SourcesApi {
    @GET("list/{id}")
    fun getGenreItems(
        @Path("id") id: String,
        @Query("page") page: Int,
        @Query("language") language: String,
        @Query("api_key") apiKey: String
    ): Call<GenreSourceApi>
}
