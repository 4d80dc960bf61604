/*
 * Reads a Voe page and extracts the quoted chunks passed to a uttf0 call. It undoes their reversal
 * and Base64-decodes them into the single returned URL.
 */
package app.extractors

import android.content.Context
import android.util.Base64
import media.decoder.DecodeResult
import media.decoder.Extractor
import media.decoder.MediaItem
import java.net.URL

class VoeExtractor : Extractor {
    override fun supportsLink(link: String): Boolean {
        return link.contains("voe.sx")
    }

    override fun resolve(context: Context, link: String): DecodeResult {
        val linkHtml = URL(link).readText()

        // A page without the call throws IllegalStateException rather than returning a failed
        // result.
        val encrypted = Regex("""uttf0\(\[(['\w=,]+)\]\)""").find(linkHtml)?.destructured?.component1()
            ?: throw IllegalStateException()

        // Each chunk and the chunk order are reversed before Base64 decoding
        val decoded = encrypted.replace("'","").split(",").map { it.reversed() }.reversed().joinToString(separator = "")
        // Reversing each chunk and then the chunk order reverses the whole string: chunks
        // 'ab','cd' give "dcba".
        val videoUrl = Base64.decode(decoded, Base64.DEFAULT).toString(Charsets.UTF_8)

        return DecodeResult(listOf(MediaItem(qualName = "default", link = videoUrl)))
    }
}
