/*
 * Resolves a zippyshare page link to a direct download URL. It fetches the page through
 * LinkResolver on the main dispatcher and blocks the caller until that finishes. Jsoup then parses
 * the HTML, and the download button's href is prefixed with the link's text before "/v/".
 */
package app.extractors

import android.content.Context
import media.decoder.DecodeResult
import media.decoder.Extractor
import extraction.LinkResolver
import media.decoder.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jsoup.Jsoup

class ZippyShareResolver : Extractor {
    override fun matchesLink(link: String): Boolean = link.contains("zippyshare.com")

    override fun resolveLink(
        context: Context,
        link: String
    ): DecodeResult? {
        val snaplink = runBlocking(Dispatchers.Main) {
            LinkResolver.resolve(context, link)
        }

        val file = Jsoup.parse(snaplink)
            .select("a#dlbutton").first()!!
        val escapedLink = file.attr("href").takeIf { it.isNotBlank() }

        // The download button holds a path relative to the page's host
        val realLink = escapedLink?.let { link.substringBefore("/v/") + it }

        // A missing or blank href ends in a failed result.
        if (realLink == null) return DecodeResult(false)

        return DecodeResult(listOf(MediaItem("default", realLink)))
    }
}
