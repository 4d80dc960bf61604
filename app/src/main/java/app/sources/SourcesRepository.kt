package app.sources

import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.api.SourcesApi
import app.chapters.ChapterPagingSource
import app.chapters.FavItem
import com.evbetix.redqueen.CustomApplication
import com.evbetix.redqueen.R
import com.evbetix.redqueen.sources.ItemDetails
import pl.droidsonroids.retrofit2.JspoonConverterFactory
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/** The catalogue site's details pages, parsed by jspoon. */
interface SiteApi {
    @GET
    fun page(
        @Url url: String,
        @Header("Accept-Language") lang: String,
        @Header("Cookie") cookie: String,
        @Header("User-Agent") agent: String?
    ): Call<ItemDetails>
}

/** Details page of a link such as "/movie/42?language=es", under R.string.site_url. */
class SiteSource(private val api: SiteApi) {
    fun fetch(url: String, lang: String, cookie: String, agent: String?) =
        api.page(url.removePrefix("/"), lang, cookie, agent)
}

object SourcesRepository {
    private fun retrofit(url: Int): Retrofit.Builder = Retrofit.Builder()
        .baseUrl(CustomApplication.getAppContext().getString(url))

    /** The catalogue site's pages (details and search), parsed by jspoon. */
    val site: Retrofit by lazy { retrofit(R.string.site_url).addConverterFactory(JspoonConverterFactory.create()).build() }

    val sources: SiteSource by lazy { SiteSource(site.create(SiteApi::class.java)) }

    val api: SourcesApi by lazy {
        retrofit(R.string.list_api_url).addConverterFactory(GsonConverterFactory.create(GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
            .build().create(SourcesApi::class.java)
    }

    /** The stored favourites, as the database holds them. */
    fun getOnlyFavorites(favorites: LiveData<List<FavItem>>): LiveData<List<FavItem>> = favorites

    /** Pages of list [id], 20 titles a page. */
    fun getPager(id: String, onError: () -> Unit) =
        Pager(PagingConfig(pageSize = 20)) { ChapterPagingSource(api, id, onError) }
}
