/*
 * Handles a dialog callback for an external video app. It stores the package name as a true flag
 * in the default shared preferences. If the package is installed, it hands the item to
 * OpenVideoAppAction; otherwise it opens the store page, trying the market scheme before the Play
 * Store web address.
 */
package app.details

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.net.toUri
import com.afollestad.materialdialogs.MaterialDialog
import androidx.preference.PreferenceManager
import media.decoder.MediaItem
import mediaplayer.MediaHolder

class PackageInstallOpener(private val dialog: MaterialDialog, private val packageName: String, private val host: MediaHolder, private val item: MediaItem, private val callback: () -> Unit) : (MaterialDialog) -> Unit {

    /**
     * The source dialog argument is ignored, and the preferences come from the constructor
     * dialog's context.
     */
    override fun invoke(source: MaterialDialog) {
        PreferenceManager.getDefaultSharedPreferences(dialog.context).edit()
            .putBoolean(packageName, true).apply()
        var installed: Boolean
        try {
            // Any exception from this lookup marks the package as absent.
            host.first.packageManager.getPackageInfo(packageName, 0)
            installed = true
        } catch (e: Exception) {
            installed = false
        }

        if (installed) {
            OpenVideoAppAction(host.first, callback, item, packageName).invoke()
            // Returning here skips the launch-intent lookup below.
            return
        } else {
            val activity = host.first
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=$packageName".toUri()))
            } catch (anfe: ActivityNotFoundException) {
                // Used only when no app handles the market scheme.
                activity.startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=$packageName".toUri()))
            }
        }
        // Reached only when the package is not installed, so this is null and this step starts
        // nothing.
        val intent: Intent? =
            dialog.context.getPackageManager().getLaunchIntentForPackage(packageName)
        if (intent != null) {
            //We found the activity now start the activity
            dialog.context.startActivity(intent)
        }
    }

}
