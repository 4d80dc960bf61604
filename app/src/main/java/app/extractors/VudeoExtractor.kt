/*
 * Resolves a vudeo.net link to one media item by loading its embed page and taking the first
 * bracketed, quoted URL-like string.
 */
package app.extractors

import android.content.Context
import media.decoder.DecodeResult
import media.decoder.Extractor
import media.decoder.MediaItem
import org.jsoup.Jsoup

class VudeoExtractor : Extractor {
    override fun supportsLink(link: String): Boolean {
        return link.contains("vudeo.net")
    }

    override fun resolve(context: Context, link: String): DecodeResult {
        // Inserts "embed-", e.g. vudeo.net/abc becomes vudeo.net/embed-abc.
        val fLink = if (!link.contains("embed-")) link.replace(".net/", ".net/embed-") else link

        // Only word characters, '+', ':', '/' and '.' are allowed, so a URL with a hyphen or query
        // string does not match.
        val pattern = """\["([\w+:/.]+)"]""".toRegex()

        val linkHtml = Jsoup.connect(fLink).get().html()

        // Takes the first ["..."] URL-like string; no match throws.
        val url = pattern.find(linkHtml)?.destructured!!.component1()

        return DecodeResult(listOf(MediaItem("none",url)))
    }
}
