/*
 * Wraps one untyped store whose real type depends on how the holder is used. It can be a list of
 * trim paths, a Context for finding a cached settings JSON file, a Bundle, an AtomicLong counter,
 * or a main-looper Handler built by the int constructor. Each method casts the store to the type
 * it needs, so calling a method that doesn't match the store throws ClassCastException. The
 * RemoteCall method does not use the store; it forwards an app-set ID request to the client's
 * service.
 */
package app.settings

import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import animation.FloatAnimation
import api.RemoteCall
import appset.AppSetCallback
import appset.AppSetIdClient
import appset.AppSetService
import content.TrimPath
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.atomic.AtomicLong
import metrics.Counter
import org.json.JSONObject
import storage.FileStore
import streams.StreamUtils
import tasks.TaskSource
import utils.PathFactory

class SettingsHolder2 : RemoteCall, Counter {
    /**
     * Methods here only read this; its runtime type decides which of them can be called without a
     * cast failure.
     */
    var store: Any?

    constructor(store: Any?) {
        this.store = store
    }

    // The kind picks the backing store; any other kind gets an async handler on the main looper.
    constructor(kind: Int) {
        // Only kinds 1, 3, 4 and 6 get a container. Every other value, such as 2, 5 or a negative
        // number, falls to the Handler branch.
        store = when (kind) {
            1 -> ArrayList<Any>()
            3 -> HashMap<Any, Any>()
            4 -> Bundle()
            6 -> AtomicLong()
            else -> {
                val looper = Looper.getMainLooper()
                // From API 28 createAsync builds an asynchronous handler directly. Older versions
                // reach the non-public three-argument constructor by reflection and pass true as
                // its async flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Handler.createAsync(looper)
                } else {
                    try {
                        val ctor: Constructor<Handler> = Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                        ctor.newInstance(looper, null, true)
                    } catch (e: IllegalAccessException) {
                        // If reflection cannot find, access or instantiate that constructor, a
                        // plain Handler on the same looper is used instead.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(looper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(looper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(looper)
                    } catch (e: InvocationTargetException) {
                        // An exception thrown inside the constructor is unwrapped. Runtime
                        // exceptions and errors propagate unchanged; any other cause is wrapped in
                        // a RuntimeException.
                        val cause = e.cause
                        when (cause) {
                            is RuntimeException -> throw cause
                            is Error -> throw cause
                            else -> throw RuntimeException(cause)
                        }
                    }
                }
            }
        }
    }

    fun applyTrimPath(pathToRestore: Path) {
        val trims = store as MutableList<TrimPath?>
        // Trims run from the last list entry to the first, each applied to the same path; null and
        // hidden entries are skipped.
        for (index in trims.indices.reversed()) {
            val trim = trims[index]
            val pathMeasure: ThreadLocal<PathMeasure> = PathFactory.pathMeasure
            if (trim == null || trim.hidden) continue
            // Start and end are percentages scaled to 0..1, so 25 becomes 0.25. The offset is
            // degrees scaled to turns, so 90 becomes 0.25.
            PathFactory.applyTrimPath(
                pathToRestore,
                (trim.start as FloatAnimation).floatValue() / 100.0f,
                (trim.end as FloatAnimation).floatValue() / 100.0f,
                (trim.offset as FloatAnimation).floatValue() / 360.0f
            )
        }
    }

    fun loadCachedSettings(): JSONObject? {
        var file: FileInputStream? = null
        try {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
            }
            // A failure while finding, opening, reading or parsing the file is logged and gives
            // null, the same result as a missing file.
            return try {
                val settingsFile = getSettingsFile()
                if (settingsFile.exists()) {
                    file = FileInputStream(settingsFile)
                    JSONObject(StreamUtils.readFully(file))
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                    }
                    null
                }
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
                null
            }
        } finally {
            // This runs on every path. The stream is still null when the file was missing or could
            // not be opened, so closeOrLog can receive null.
            StreamUtils.closeOrLog(file, "Error while closing settings cache file.")
        }
    }

    fun getSettingsFile(): File {
        // The file name is fixed and sits in the root directory that FileStore derives from the
        // Context store.
        return File(
            FileStore((store as Context)).rootDir(),
            "com.crashlytics.settings.json"
        )
    }

    fun putString(key: String, value: String) {
        (store as Bundle).putString(key, value)
    }

    /**
     * appId must be an AppSetIdClient and listener a TaskSource; the listener is wrapped in an
     * AppSetCallback and passed to requestIdInfo.
     */
    override fun accept(appId: Any, listener: Any) {
        ((appId as AppSetIdClient).getService() as AppSetService).requestIdInfo(AppSetCallback(listener as TaskSource))
    }

    /**
     * This works only for a store built with kind 6; the previous value that getAndAdd returns is
     * discarded.
     */
    override fun add(amount: Long) {
        (store as AtomicLong).getAndAdd(amount)
    }
}
