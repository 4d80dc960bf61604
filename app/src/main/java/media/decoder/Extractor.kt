package media.decoder

import android.content.Context
import java.io.IOException
import org.json.JSONException

interface Extractor {
    fun canDecode(link: String?): Boolean

    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    fun decode(context: Context, link: String): DecodeResult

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
}
