package util

import com.evbetix.redqueen.CustomApplication
import com.evbetix.redqueen.R
import java.net.URL

object UrlUtils {
    @JvmStatic
    val userAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36"

    /** Absolute URL: "//host/x" takes the site's scheme, a relative path resolves against site_url; null gives "". */
    fun normalize(url: String?): String {
        val site = CustomApplication.getAppContext().getString(R.string.site_url)
        return when {
            url.isNullOrBlank() -> ""
            url.startsWith("//") -> site.substringBefore("//") + url
            else -> URL(URL(site), url).toString()
        }
    }

    fun fixUrl(url: String) = normalize(url)

    fun resolve(url: String) = normalize(url)

    fun toUrl(url: String) = normalize(url)

    /** The sources request's User-Agent. */
    fun defaultParam() = userAgent
}
