// Stand-in for oasis-jsbridge's JsBridge (not served; no JS engine on this JVM). Only JsEvaluation, unreached, uses it.
package de.prosiebensat1digital.oasisjsbridge

import android.os.Looper
import kotlin.reflect.KType

class JsBridge {
    val isMainThread get() = Looper.myLooper() == Looper.getMainLooper()
    suspend fun evaluate(js: String, type: KType, awaitJsPromise: Boolean): Any? =
        throw UnsupportedOperationException("no JavaScript engine")
}
