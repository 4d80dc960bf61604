// Stand-in for R8-renamed library internals used only by dead code (app/settings/SettingsHolder.kt). (Crashlytics)
package streams

import java.io.Closeable
import java.io.InputStream

object StreamUtils {
    fun readFully(input: InputStream?): String = TODO()

    fun closeOrLog(closeable: Closeable?, message: String): Unit = TODO()
}
