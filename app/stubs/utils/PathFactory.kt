// Stand-in for R8-renamed library internals used only by dead code (app/settings/SettingsHolder.kt). (Lottie)
package utils

import android.graphics.Path
import android.graphics.PathMeasure

object PathFactory {
    val pathMeasure = ThreadLocal<PathMeasure>()

    fun applyTrimPath(path: Path, start: Float, end: Float, offset: Float): Unit = TODO()
}
