// Stand-in for R8-renamed library internals used only by dead code (app/settings/SettingsHolder.kt). (Crashlytics)
package storage

import android.content.Context
import java.io.File

class FileStore(private val context: Context) {
    fun rootDir(): File = TODO()
}
