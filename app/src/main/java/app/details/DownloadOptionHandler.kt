/*
 * Carries out the option the user picked from a download menu, keyed by the label text. Each
 * branch yields an action or null. A non-null action dismisses the dialog and then runs, while
 * null leaves the dialog open. Direct download goes through a storage permission request with
 * DownloadAction as its follow-up, and the IDM and ADM labels open the matching app or its store
 * page.
 */
package app.details

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.decoder.MediaItem
import com.afollestad.materialdialogs.MaterialDialog
import mediaplayer.MediaHolder
import permissions.PermissionHost
import permissions.PermissionRequest

internal class DownloadOptionHandler(
    private val host: MediaHolder,
    private val option: String,
    private val media: MediaItem,
    private val onDone: () -> Unit,
    private val dialog: MaterialDialog
) : (String) -> Unit {

    override fun invoke(item: String) {
        val callback = when (item) {
            "Descarga directa" -> {
                // granted is read before the request below is launched. The request is launched
                // whether or not the permission is already held.
                val granted = ContextCompat.checkSelfPermission(
                    host.first, "android.permission.WRITE_EXTERNAL_STORAGE"
                ) == PackageManager.PERMISSION_GRANTED
                // Storage permission request; the download action runs on completion
                PermissionHost.activity = WeakReference(host.first)
                // Main.immediate starts the request at once when the caller is already on the main
                // thread.
                CoroutineScope(Dispatchers.Main.immediate).launch(
                    block = PermissionRequest(
                        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                        DownloadAction(host, media, onDone, option),
                        null
                    )
                )
                // When the permission was not yet held, null keeps the dialog open.
                if (granted) UnitAction else null
            }
            "IDM" ->
                openPlayer(host.first, "idm.internet.download.manager")
            "ADM" ->
                openPlayer(host.first, "com.dv.adm")
            else -> NoOpCallback
        }
        // Unknown labels map to NoOpCallback, so they still dismiss the dialog but run nothing.
        callback?.let {
            try {
                // A failed dismiss is only logged, so the chosen action still runs.
                dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it.invoke()
        }
    }

    private fun openPlayer(activity: Activity, pkgName: String): (() -> Unit)? {
        // getPackageInfo throws when the package is absent, which marks the app as not installed.
        val isInstalled = try {
            activity.packageManager.getPackageInfo(pkgName, 0)
            true
        } catch (e: Exception) {
            false
        }
        if (isInstalled) {
            return OpenVideoAppAction(host.first, onDone, media, pkgName)
        }
        // Not installed: open its store page instead
        try {
            activity.startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("market://details?id=$pkgName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            // This is used when no app can open market: links.
            activity.startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=$pkgName")
                )
            )
        }
        // Null tells invoke to leave the dialog open after the store page is opened.
        return null
    }
}
