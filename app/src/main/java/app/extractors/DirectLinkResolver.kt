/*
 * Accepts links that look like direct mp4 or mkv files or vkcache hosts, except mp4upload and
 * streamtape, and returns the link itself as one item.
 */
package app.extractors

import android.content.Context
import media.decoder.DecodeResult
import media.decoder.Extractor
import media.decoder.MediaItem
import org.jsoup.Jsoup

class DirectLinkResolver : Extractor {
    override fun supports(link: String): Boolean =
        (link.contains(".mp4") || link.contains(".mkv") || link.contains("vkcache.com")) &&
                !link.contains("mp4upload.com") && !link.contains("streamtape")

    override fun resolve(context: Context, link: String): DecodeResult {
        val mediaItems = listOf(MediaItem("none", link))
        // Success means only that the server answered 200; ignoreContentType lets a video body
        // pass.
        val success = Jsoup.connect(link)
            .ignoreContentType(true)
            .execute()
            .statusCode() == 200
        return DecodeResult(mediaItems, success)
    }
}
