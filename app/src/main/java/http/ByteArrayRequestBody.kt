/*
 * Wraps a slice of a byte array, set by offset and length, as a request body with an optional
 * media type.
 */
package http

import java.io.IOException
import okhttp3.MediaType
import okio.BufferedSink

internal class ByteArrayRequestBody(
    @JvmField val bytes: ByteArray,
    @JvmField val type: MediaType?,
    @JvmField val length: Int,
    @JvmField val offset: Int,
) : RequestBody() {
    override fun contentType() : MediaType? = type

    /**
     * Gives back length as passed in: a length of 10 reports 10, whatever the array's size.
     */
    override fun contentLength() : Long = length.toLong()

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // Sends exactly `length` bytes starting at `offset`, matching contentLength.
        sink.write(bytes, offset, this.length)
    }
}
