package app.update

import android.app.Activity

/**
 * The gate run before a user's playback or download action (prepare, then execute/download).
 * No interstitial is served in this build, so the action runs at once.
 */
object DownloadManager2 {
    fun prepare(activity: Activity) {}

    fun execute(activity: Activity, action: () -> Unit) = action()

    fun download(activity: Activity, action: () -> Unit) = action()
}
