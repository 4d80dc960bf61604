package http

import buffers.ByteSink
import java.io.IOException

internal class ByteArrayRequestBody(
    @JvmField val bytes: ByteArray,
    @JvmField val type: MediaType?,
    @JvmField val length: Int,
    @JvmField val offset: Int,
) : RequestBody() {
    override fun contentType() : MediaType? = type

    override fun contentLength() : Long = length.toLong()

    @Throws(IOException::class)
    override fun writeTo(sink: ByteSink) {
        // Sends exactly `length` bytes starting at `offset`, matching contentLength.
        sink.write(bytes, offset, this.length)
    }
}
