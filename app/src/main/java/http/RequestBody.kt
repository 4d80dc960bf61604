package http

import buffers.ByteSink
import java.io.IOException

abstract class RequestBody {
    abstract fun contentType(): MediaType?

    @Throws(IOException::class)
    open fun contentLength(): Long = -1L

    @Throws(IOException::class)
    abstract fun writeTo(sink: ByteSink)

    companion object
}
