/*
 * Switches a YourUpload watch link to its embed page and finds the vidcache mp4 URL there. It
 * requests that URL with redirects off, so the Location header gives the final address. The item
 * carries the embed page as Referer and an open byte range.
 */
package app.extractors

import android.content.Context
import media.decoder.DecodeResult
import media.decoder.Extractor
import media.decoder.MediaItem
import org.jsoup.Jsoup

class YourUploadExtractor : Extractor {
    override fun supportsLink(link: String): Boolean {
        return link.contains("yourupload.com")
    }

    override fun resolve(context: Context, link: String): DecodeResult {
        val fLink = link.replace("/watch/","/embed/")
        val pattern = """file: ?'(.*vidcache.*mp4)'""".toRegex()
        val linkHtml = Jsoup.connect(fLink).execute().body()

        val videoUrl = pattern.find(linkHtml)?.destructured?.component1() ?: return DecodeResult(false)

        val req = Jsoup.connect(videoUrl).also {
            it.ignoreContentType(true)
            it.header("Referer", fLink)
        }

        // Redirects stay off so Location can be read; a response without that header makes `!!`
        // throw.
        req.followRedirects(false)

        val res = req.execute()
        val link = res.header("Location")!!
        // Drop any trailing characters after the last 'm', 'p' or '4'
        val stripped = link.trimEnd { !"mp4".contains(it) }
        val headers = mapOf(
            "Range" to "bytes=0-",
            "Referer" to fLink,
        )
        val urlModel = MediaItem(
            qualName = "none",
            link = stripped,
            headers = headers
        )

        return DecodeResult(listOf(urlModel))
    }
}
