/*
 * Downloads a videos.sh page with Jsoup and returns the first matching file URL as a single item,
 * or a failed result when nothing matches.
 */
package app.extractors

import android.content.Context
import media.decoder.DecodeResult
import media.decoder.Extractor
import media.decoder.MediaItem
import org.jsoup.Jsoup

class VideosShExtractor : Extractor {
    override fun supportsLink(link: String): Boolean {
        return link.contains("videos.sh")
    }

    override fun resolve(context: Context, link: String): DecodeResult {
        val pattern = """\{file: ?"(.*s\d+\.videos\.sh.*)"\}""".toRegex()

        val linkHtml = Jsoup.connect(link).execute().body()

        // The greedy `.*` cannot cross a newline, so the match is the longest span on one line
        // that ends in `"}`.
        val videoUrl = pattern.find(linkHtml)?.destructured?.component1() ?: return DecodeResult(false)

        return DecodeResult(listOf(MediaItem(
            qualName = "none",
            link = videoUrl,
            headers = mapOf("disabled" to "true")
        )))
    }
}
