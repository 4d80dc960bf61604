@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package buffer

import java.io.EOFException
import okio.Buffer
import okio.Options
import okio.Segment

/**
 * Index n, from 0 to 15, holds the byte of its lowercase hex digit.
 */
internal val HEX_DIGITS = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Matches the buffer's leading bytes against the options trie without consuming them. Returns the
 * longest matching option's index, or -1 if none. With selectTruncated, running out of bytes
 * returns -2 instead, and an empty buffer returns -2 or -1.
 */
fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean): Int {
    val head = this.head ?: return if (selectTruncated) -2 else -1

    var s: Segment? = head
    var data = head.data
    var pos = head.pos
    var limit = head.limit

    val trie = options.trie
    var trieIndex = 0
    var prefixIndex = -1

    outer@ while (true) {
        // Each node opens with two ints: a negative count of literal bytes to scan or a positive
        // count of choices, then the index of an option ending here, or -1.
        val scanOrSelect = trie[trieIndex++]

        val possiblePrefixIndex = trie[trieIndex++]
        if (possiblePrefixIndex != -1) {
            prefixIndex = possiblePrefixIndex
        }

        val nextStep: Int

        // Checked after the node's prefix index was read, so an option ending exactly at the end
        // of the data is still recorded.
        if (s === null) {
            break
        }

        // Scan through the byte trie.
        if (scanOrSelect < 0) {
            val scanByteCount = -1 * scanOrSelect
            val trieLimit = trieIndex + scanByteCount
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != trie[trieIndex++]) return prefixIndex // Byte mismatch. Fail!
                val scanComplete = trieIndex == trieLimit

                // Advance to another buffer segment as this one is exhausted.
                if (pos == limit) {
                    // Segments form a circular list; coming back to head means every byte was
                    // read.
                    s = s!!.next
                    pos = s!!.pos
                    data = s.data
                    limit = s.limit
                    if (s === head) {
                        if (!scanComplete) break@outer // Fail 'cause we've exhausted the Buffer.
                        s = null
                    }
                }

                if (scanComplete) {
                    nextStep = trie[trieIndex]
                    break
                }
            }

            // Fall through to switch on the nextStep value.

            // If the next thing is another scan node, we need another call to scanOrSelect. If it's a
            // leaf node, we're done!
        } else {
            // Try to find the next byte in the current byte string.
            val byte = data[pos++].toInt() and 0xff
            val selectChoiceCount = scanOrSelect
            val selectLimit = trieIndex + selectChoiceCount
            while (true) {
                if (trieIndex == selectLimit) return prefixIndex // No matching byte. Fail!
                if (byte == trie[trieIndex]) {
                    // Child pointers come after the choice bytes, one per choice, in the same
                    // order.
                    nextStep = trie[trieIndex + selectChoiceCount]

                    // Advance to another buffer segment as this one is exhausted.
                    if (pos == limit) {
                        s = s!!.next
                        pos = s!!.pos
                        data = s.data
                        limit = s.limit
                        if (s === head) {
                            s = null // No more segments! The next call to nextStep will end the trie.
                        }
                    }

                    break
                }
                trieIndex++
            }
        }

        // See if we've reached a leaf (value >= 0) or continue traversing the trie.
        if (nextStep >= 0) return nextStep
        // A negative step is the negated trie offset of the next node.
        trieIndex = -nextStep
    }

    // The data ran out partway through the trie.
    return if (selectTruncated) -2 else prefixIndex
}

@Throws(EOFException::class)
fun Buffer.readUtf8Line(newline: Long): String {
    return when {
        newline > 0 && this[newline - 1] == '\r'.code.toByte() -> {
            // Read everything until '\r\n', then skip the '\r\n'.
            val result = readUtf8(newline - 1L)
            skip(2L)
            result
        }
        else -> {
            // Read everything until '\n', then skip the '\n'.
            val result = readUtf8(newline)
            skip(1L)
            result
        }
    }
}
