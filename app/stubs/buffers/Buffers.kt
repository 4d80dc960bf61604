// Stand-ins for okio-shaped sink/bytes used by the unreached http package.
package buffers

interface ByteSink { fun write(bytes: ByteArray, offset: Int, count: Int); fun write(chunk: ByteChunk) }
class ByteChunk(private val bytes: ByteArray) { fun size() = bytes.size }
