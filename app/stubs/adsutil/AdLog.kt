// Decompiled leftover (unreached): only compiles.
package adsutil

import adsconfig.PendingResult
import android.content.Context

/**
 * Both methods ignore their arguments and return at once, writing nothing.
 */
object AdLog {
    @JvmStatic fun warn(message: String, e: Throwable) {}
    @JvmStatic fun info(message: String) {}
}

class DebugLogUpdater(context: Context) { fun updateEnablement(): PendingResult = TODO() }
