/*
 * Fetches an Upstream page as plain HTML and builds one MediaItem per matching file URL in it. The
 * result counts as successful only when at least one URL was found.
 */
package app.extractors

import android.content.Context
import media.decoder.DecodeResult
import media.decoder.Extractor
import extraction.LinkResolver
import media.decoder.MediaItem
import org.json.JSONObject

class UpstreamExtractor : Extractor {
    override fun supportsLink(link: String): Boolean {
        return link.contains("upstream.to")
    }

    override fun resolve(context: Context, link: String): DecodeResult {
        var link = link
        // Removing "embed-" requests the page without that prefix in its path.
        link = link.replace("embed-", "")

        val linkHtml = LinkResolver.fetchHtml(link)
        val regex = Regex("""(file:"https?:\/\/s\d+\.upstream[\w:\/.,]+")""")
        val results = regex.findAll(linkHtml)

        val links = mutableListOf<MediaItem>()
        results.forEach {
            // Each match is only a `file:"..."` fragment, which the braces turn into lenient JSON
            // with an unquoted key. No label is ever present, so every item gets "HD".
            val json = JSONObject("{${it.destructured.component1()}}")
            val qualName = json.optString("label","HD") ?: "HD"
            val url = json.getString("file")

            links.add(
                MediaItem(
                    qualName = qualName,
                    link = url
                )
            )
        }

        return DecodeResult(links, links.isNotEmpty())
    }
}
