/*
 * Loads the page through LinkResolver and reads the src of its video element as a single default
 * item; any failure is printed and reported as an unsuccessful result.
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

class EvoloadResolver : Extractor {
    override fun supports(link: String) = link.contains("evoload.")

    override fun resolve(context: Context, link: String): DecodeResult {
        return try {
            val html = runBlocking(Dispatchers.Main) {
                LinkResolver.resolve(context, link)
            } ?: throw IllegalStateException()

            val videoUrl = Jsoup.parse(html).select("video").attr("src")
            val mediaItems = listOf(MediaItem("default", videoUrl))
            // A blank src, as when the page has no video element, still returns the item but marks
            // the result as failed.
            DecodeResult(mediaItems, videoUrl.isNotBlank())
        } catch (e: Exception) {
            e.printStackTrace()
            DecodeResult(false)
        }
    }
}
