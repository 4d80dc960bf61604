/*
 * Starts an update check in the caller's coroutine scope and defines which files count as
 * downloaded update packages.
 */
package app.update

import androidx.appcompat.app.AppCompatActivity
import java.io.FileFilter
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.checkForUpdate(activity: AppCompatActivity) = UpdateChecker(this, activity).check()

object FileFilters {
    /** Downloaded update packages. */
    val fileFilter = FileFilter { it.name.endsWith(".apk") }
}
