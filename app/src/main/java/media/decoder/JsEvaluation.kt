/*
 * Runs a stored script through a JsBridge and returns the bridge's result to a suspending caller.
 */
package media.decoder

import logging.Logger
import de.prosiebensat1digital.oasisjsbridge.JsBridge
import kotlin.reflect.typeOf

internal class JsEvaluation(private val bridge: JsBridge, private val script: String) {

    suspend fun evaluate(): Any? {
        // Only warns: evaluation still goes ahead on the main thread.
        if (bridge.isMainThread) Logger.warn("WARNING: evaluating JS code in the main thread! Consider using non-blocking API or evaluating JS code in another thread!")
        // Asks the bridge for a String-typed result, though the method returns Any?.
        return bridge.evaluate(script, typeOf<String>(), true)
    }

}
