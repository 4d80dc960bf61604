package app.update

import android.app.Activity

/**
 * The gate run before a user's playback, download or source action (prepare, then
 * execute/download/show). No interstitial is served in this build, so the action runs at once.
 */
object ActionGate {
    fun prepare(activity: Activity) {}

    fun execute(activity: Activity, action: () -> Unit) = action()

    fun download(activity: Activity, action: () -> Unit) = action()

    fun show(activity: Activity, callback: () -> Unit) = callback()
}
