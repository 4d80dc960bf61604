/*
 * Decides whether a link can be decoded and then decodes it, through chains of default methods
 * that end in supports, which returns false, and resolve, which returns null. An implementation
 * overrides one step in each chain, and decodeSafe runs the check before it decodes.
 */
package media.decoder

import android.content.Context
import java.io.IOException
import org.json.JSONException

interface Extractor {
    /**
     * A null link is checked as the empty string.
     */
    fun canDecode(link: String?): Boolean = matchesLink(link ?: "")
    fun supports(link: String) = false
    fun supportsLink(link: String) = supports(link)
    fun matchesLink(link: String) = supportsLink(link)

    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    fun decode(context: Context, link: String): DecodeResult? = resolveLink(context, link)
    fun resolve(context: Context, link: String): DecodeResult? = null
    fun resolveLink(context: Context, link: String): DecodeResult? = resolve(context, link)

    /**
     * Null means this extractor does not handle the link. Any exception from decode, not only I/O,
     * gives an invalid empty result.
     */
    fun decodeSafe(context: Context, link: String): DecodeResult? {
        return if (canDecode(link)) {
            try {
                decode(context, link)
            } catch (ioException: Exception) {
                ioException.printStackTrace()
                DecodeResult(false)
            }
        } else null
    }

    /**
     * Returns exactly what decodeSafe returns for the same url.
     */
    fun resolveWithFallback(context: Context, url: String) = decodeSafe(context, url)
}
