/*
 * Builds the URL of an embedded comments page for a movie-database path. It follows that path to
 * its final address and URL-encodes that address as the href parameter.
 */
package app.details

import java.net.URLEncoder
import org.jsoup.Jsoup

class CommentsUrlLoader(private val content: String) {
    suspend fun load(): String {
        // Fallback page used when the lookup fails
        var url = "https://cdpn.io/sampleuser/fullpage/XWbGMLp"
        try {
            // content is appended straight after the host, so it must begin with a slash.
            val httpConnection = Jsoup.connect("https://www.themoviedb.org$content")
            httpConnection.ignoreContentType(true)
            httpConnection.ignoreHttpErrors(true)
            // This local shadows the constructor's content and holds the address reached after
            // redirects. Because HTTP errors are ignored, an error page's address is used too, and
            // any thrown exception leaves the fallback url in place.
            val content = httpConnection.execute().url().toString()
            url = "https://www.facebook.com/v8.0/plugins/comments.php?app_id=YOUR_FACEBOOK_APP_ID&href=" +
                    "${URLEncoder.encode(content, "utf-8")}" +
                    "&locale=es_LA&mobile=true&numposts=10&colorscheme=dark&sdk=joey&version=v8.0"
        } catch (e: Exception) {
        }
        return url
    }
}
