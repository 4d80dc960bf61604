/*
 * Abstract request body: subclasses supply a media type and write their bytes to a sink, and
 * contentLength is -1 unless overridden.
 */
package http

import java.io.IOException
import okhttp3.MediaType
import okio.BufferedSink

abstract class RequestBody {
    abstract fun contentType(): MediaType?

    @Throws(IOException::class)
    open fun contentLength(): Long = -1L

    @Throws(IOException::class)
    abstract fun writeTo(sink: BufferedSink)

    companion object
}
