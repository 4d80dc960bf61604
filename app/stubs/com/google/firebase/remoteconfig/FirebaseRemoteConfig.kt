// Stand-in for Firebase Remote Config (not served): keeps defaults and activated values; a fetch
// reads a flat JSON object of key -> value from R.string.remote_config_url.
package com.google.firebase.remoteconfig

import com.evbetix.redqueen.CustomApplication
import com.evbetix.redqueen.R
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Holds Remote Config values in two string maps: defaults from setDefaultsAsync and active values
 * from the last activation. getString checks active, then defaults, then returns an empty string.
 * fetch downloads a flat JSON object from the remote_config_url resource into a pending map, and
 * activate copies it into active. Both run on one single-thread executor, so they complete in the
 * order they were called.
 */
class FirebaseRemoteConfigInfo(val fetchTimeMillis: Long)

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds = 12 * 3600L
        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

class FirebaseRemoteConfig private constructor() {
    private val defaults = ConcurrentHashMap<String, String>()
    private val active = ConcurrentHashMap<String, String>()
    private var fetched: Map<String, String>? = null
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var lastFetch = 0L
    private val executor = Executors.newSingleThreadExecutor()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void> {
        values.forEach { (k, v) -> defaults[k] = v.toString() }
        return Tasks.forResult(null)
    }

    fun ensureInitialized(): Task<FirebaseRemoteConfigInfo> = Tasks.forResult(FirebaseRemoteConfigInfo(lastFetch))

    fun fetch(): Task<Void> = Tasks.call(executor) {
        // lastFetch starts at 0, so the first fetch downloads. Later ones within the interval (12
        // hours by default) succeed without downloading, and an interval of 0 downloads every
        // time.
        if (System.currentTimeMillis() - lastFetch >= settings.minimumFetchIntervalInSeconds * 1000) {
            val url = CustomApplication.getAppContext().getString(R.string.remote_config_url)
            val json = JSONObject(URL(url).readText())
            fetched = json.keys().asSequence().associateWith { json.getString(it) }
            lastFetch = System.currentTimeMillis()
        }
        null
    }

    fun activate(): Task<Boolean> = Tasks.call(executor) {
        val values = fetched
        (values != null && values != active).also {
            if (it) { active.clear(); active.putAll(values!!) }
        }
    }

    /**
     * activate runs only after fetch succeeds; a failed download fails the returned task.
     */
    fun fetchAndActivate(): Task<Boolean> = fetch().onSuccessTask(executor) { activate() }

    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance() = shared
    }
}
