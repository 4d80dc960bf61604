package app.catalog

import com.evbetix.redqueen.CustomApplication
import com.evbetix.redqueen.R
import com.evbetix.redqueen.sources.SearchList
import pl.droidsonroids.retrofit2.JspoonConverterFactory
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The catalogue site's search pages ("search/movie?query=…&page=…"), parsed by jspoon. */
interface SourcesApi {
    @GET("search/{type}")
    fun search(@Path("type") type: String, @Query("query") query: String, @Query("page") page: Int): Call<SearchList>

    companion object {
        val sources: SourcesApi by lazy {
            Retrofit.Builder().baseUrl(CustomApplication.getAppContext().getString(R.string.site_url))
                .addConverterFactory(JspoonConverterFactory.create()).build().create(SourcesApi::class.java)
        }
    }
}
