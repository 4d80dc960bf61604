// Decompiled leftover (unreached): only compiles.
package com.google.firebase.remoteconfig.internal

import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

/**
 * Keeps a SharedPreferences and an Executor from its constructor and exposes itself through a
 * second property. Its default minimum fetch interval is 43200 seconds, twelve hours, the same as
 * FirebaseRemoteConfigSettings.Builder's default.
 */
class ConfigFetchHandler(val a: SharedPreferences, val executor: Executor) {
    val g = this
    val fetchedConfigsCache: ConfigCacheClient get() = TODO()

    companion object { const val DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L }
}

class ConfigCacheClient {
    fun get(): Task<Any?> = TODO()
    fun put(config: Any?): Task<Any?> = TODO()
}
