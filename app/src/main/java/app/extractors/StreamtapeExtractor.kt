/*
 * Turns a Streamtape page link into one direct video URL. It fetches the page HTML through
 * LinkResolver on the main dispatcher and finds the element that a script `$('...').text` call
 * names. That element's text is appended to "https:", and following its redirects gives the final
 * URL. Any exception along the way becomes a failed DecodeResult.
 */
package app.extractors

import android.content.Context
import media.decoder.DecodeResult
import media.decoder.Extractor
import extraction.LinkResolver
import media.decoder.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class StreamtapeExtractor : Extractor {
    override fun supportsLink(link: String): Boolean {
        return link.contains("streamtape.com") || link.contains("strtape.site")
    }

    override fun resolve(context: Context, link: String): DecodeResult {
        return try {
            // runBlocking holds the calling thread until the main-dispatcher fetch ends, so
            // calling resolve from the main thread would deadlock.
            val findElem = runBlocking {
                val linkHtml =
                    withContext(Dispatchers.Main) {
                        LinkResolver.resolve(context, link)
                    } ?: throw IllegalStateException("HTML is null")
                val doc = Jsoup.parse(linkHtml)

                // The page names the element holding the video path in a $('...').text call
                val selector = Regex("""\$\(\'([#\.]\w+)\'\)\.text""").find(linkHtml)?.destructured?.component1()

                // If the regex finds no selector, `toString()` yields "null", which selects
                // nothing, so `first()!!` throws and the catch returns failure.
                doc.select(selector.toString()).first()!!.text()
            }

            // Redirects are followed, so `res.url()` is the address the chain ends on.
            val res = Jsoup.connect("https:$findElem").also {
                it.ignoreContentType(true)
                it.followRedirects(true)
            }.execute()

            val url = res.url().toString()

            // Ending the redirect chain at this file name counts as a failed lookup.
            if (url.contains("streamtape_do_not_delete.mp4")) {
                throw IllegalStateException("Check failed.")
            }

            val urlModel = MediaItem(
                qualName = "",
                link = url,
            )

            DecodeResult(listOf(urlModel))
        } catch (e: Exception) {
            e.printStackTrace()
            DecodeResult(false)
        }
    }
}
