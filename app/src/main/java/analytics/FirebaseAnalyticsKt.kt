package analytics

import com.google.firebase.ktx.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import firebase.FirebaseApp

@Volatile
@JvmField
var instance: FirebaseAnalytics? = null

@JvmField
val lock = Any()

val Firebase.analytics: FirebaseAnalytics
    get() {
        if (instance == null) {
            // Synchronize on an object to avoid threading problems
            synchronized(lock) {
                // Check again, conditions could have changed while obtaining lock
                if (instance == null) {
                    val app = FirebaseApp.getInstance()
                    app.a()
                    instance = FirebaseAnalytics.getInstance(app.a)
                }
            }
        }
        // Not null here, because the locked block always assigns instance when it was null.
        return instance!!
    }
