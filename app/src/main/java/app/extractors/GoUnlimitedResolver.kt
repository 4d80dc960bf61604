/*
 * Rewrites a gounlimited link into its embed page, fetches it, and parses the JSON array passed to
 * a .src( call. Each entry becomes one item, named from its res value plus p.
 */
package app.extractors

import android.content.Context
import media.decoder.DecodeResult
import media.decoder.Extractor
import extraction.LinkResolver
import media.decoder.MediaItem
import media.decoder.objects
import org.json.JSONArray

class GoUnlimitedResolver : Extractor {
    override fun supports(link: String) = link.contains("gounlimited.to")

    override fun resolve(context: Context, link: String): DecodeResult {
        // Turn a watch link into the matching embed page
        val realUrl = if (link.contains("/embed-")) link else
            link.trim().trimEnd('/').let {
                // For example, gounlimited.to/abc/ becomes gounlimited.to/embed-abc.html, while
                // gounlimited.to/abc/name.mp4 first drops its last segment and gives the same
                // result. Links that already contain /embed- are kept as they are, without .html.
                if (Regex("gounlimited\\.to/\\w+\$").containsMatchIn(it)) it.replace(
                    ".to/",
                    ".to/embed-"
                ) else it.substringBeforeLast("/").replace(".to/", ".to/embed-")
            } + ".html"

        val list = mutableListOf<MediaItem>()

        val res = LinkResolver.fetchPage(realUrl)
        // The greedy .* stretches the capture to the last }] on the line.
        val regex = Regex("""\.src\((\[\{.*\}\])""")
        val videoJson = regex.find(res)?.destructured?.component1()
        val videos = JSONArray(videoJson);
        videos.objects().forEach {
            val name = "${it.getInt("res")}p"
            list += MediaItem(name, it.getString("src"))
        }

        // A lone item pointing at videojs7/small3.mp4 counts as failure; any other list, even an
        // empty one, counts as success.
        return DecodeResult(
            list, !(list.size == 1 && list[0].url.contains("videojs7/small3.mp4")))
    }
}
