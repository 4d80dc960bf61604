// Stand-in for a decompiled file-channel copy helper (downloads screen, hidden in this flavour).
package app.headless

import java.nio.channels.FileChannel

object FileChannelCopier {
    fun copy(from: FileChannel, to: FileChannel) {
        from.transferTo(0, from.size(), to)
    }
}
