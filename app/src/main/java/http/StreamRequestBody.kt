package http

import buffers.ByteChunk
import buffers.ByteSink
import java.io.IOException

internal class StreamRequestBody(
    @JvmField val source: ByteChunk,
    @JvmField val type: MediaType?,
) : RequestBody() {
    override fun contentType(): MediaType? = this.type

    /**
     * The length is the whole source size, matching what writeTo sends.
     */
    override fun contentLength(): Long = this.source.size().toLong()

    @Throws(IOException::class)
    override fun writeTo(sink: ByteSink) {
        sink.write(this.source)
    }
}
