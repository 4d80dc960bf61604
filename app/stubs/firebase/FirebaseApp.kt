// Stand-in for an R8-renamed com.google.firebase.FirebaseApp, used only by dead code
// (analytics/FirebaseAnalyticsKt.kt): a = application context, a() = checkNotDeleted.
package firebase

import android.content.Context

class FirebaseApp {
    lateinit var a: Context

    fun a() {}

    companion object {
        fun getInstance(): FirebaseApp = throw UnsupportedOperationException()
    }
}
