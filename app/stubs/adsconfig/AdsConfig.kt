// Decompiled leftover (unreached): only compiles.
package adsconfig

import java.util.function.Supplier

class PendingResult

/**
 * The supplier returns false on every call.
 */
object AdFlags { @JvmField val checkDeveloperSettings = Supplier<Any?> { false } }

object DebugLogState {
    /**
     * Exposed as a plain static field; it guards reads and writes of enabled, which starts false.
     */
    @JvmField val lock = Any()
    @JvmField var enabled = false
}

object FutureLogging { @JvmStatic fun logFailure(result: PendingResult, name: String) {} }
