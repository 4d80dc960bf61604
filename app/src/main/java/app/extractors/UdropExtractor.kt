/*
 * Fetches a Udrop page through LinkResolver on the main dispatcher and returns the src of its
 * first video element as the only item.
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

class UdropExtractor: Extractor {
    override fun supportsLink(link: String): Boolean {
        return link.contains("udrop.com")
    }

    override fun resolve(context: Context, link: String): DecodeResult {
        val document = Jsoup.parse(runBlocking(Dispatchers.Main) { LinkResolver.resolve(context, link) })
        // A page without a video element makes `!!` throw instead of producing a failed result.
        val videoLink = document.select("video[src]").first()!!.attr("src")

        return DecodeResult(listOf(MediaItem("default",videoLink)))
    }
}
