// Decompiled leftover (unreached): only compiles.
package config

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import java.util.concurrent.Executor

/**
 * Bundles a ConfigFetchHandler with an Executor and exposes fetched, activated and default config
 * caches through getters evaluated on every access.
 */
class RemoteConfigManager(val fetchHandler: ConfigFetchHandler, val executor: Executor) {
    val fetchedConfigsCache: ConfigCacheClient get() = TODO()
    val activatedConfigsCache: ConfigCacheClient get() = TODO()
    val defaultConfigsCache: ConfigCacheClient get() = TODO()
}

/**
 * Continues a task whose result is a list of tasks into a Task<Boolean>; its constructor arguments
 * are not kept as properties.
 */
class ActivateContinuation(config: RemoteConfigManager, fetched: Any?, activated: Any?) : Continuation<List<Task<*>>, Task<Boolean>> {
    override fun then(task: Task<List<Task<*>>>): Task<Boolean> = TODO()
}
