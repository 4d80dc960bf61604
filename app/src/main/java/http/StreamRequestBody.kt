/*
 * Request body backed by an in-memory ByteString: its length is the byte count, its type is
 * whatever was passed (possibly null), and every writeTo sends the same bytes.
 */
package http

import java.io.IOException
import okhttp3.MediaType
import okio.BufferedSink
import okio.ByteString

internal class StreamRequestBody(
    @JvmField val source: ByteString,
    @JvmField val type: MediaType?,
) : RequestBody() {
    override fun contentType(): MediaType? = this.type

    override fun contentLength(): Long = this.source.size.toLong()

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        sink.write(this.source)
    }
}
