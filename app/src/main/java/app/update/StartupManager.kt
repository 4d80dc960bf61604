package app.update

import android.app.Activity

/**
 * The start-up step between the splash and the main screen (an interstitial slot). No ads are
 * served here (Mobile Ads is a stand-in), so it is ready at once and proceeds straight away.
 */
object StartupManager {
    @Volatile
    private var ready = false

    fun prepare(activity: Activity) {
        ready = true
    }

    fun isReady() = ready

    fun proceed(activity: Activity, skip: Boolean, onDone: () -> Unit) = onDone()
}
