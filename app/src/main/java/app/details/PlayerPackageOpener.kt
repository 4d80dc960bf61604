/*
 * Dialog callback that stores the package name as a true flag in the default shared preferences.
 * It then opens the item's normalized URL as video/mp4, restricted to that package, and runs the
 * callback.
 */
package app.details

import android.content.Intent
import androidx.core.net.toUri
import androidx.preference.PreferenceManager
import com.afollestad.materialdialogs.MaterialDialog
import media.decoder.MediaItem
import util.UrlUtils

class PlayerPackageOpener(private val dialog: MaterialDialog, private val packageName:String, private val callback: () -> Unit, private val item: MediaItem) : (MaterialDialog) -> Unit {

    override fun invoke(source: MaterialDialog) {
        PreferenceManager.getDefaultSharedPreferences(dialog.context).edit().putBoolean(packageName, true).apply()
        val context = dialog.context
        val videoIntent = Intent(Intent.ACTION_VIEW).setDataAndType(UrlUtils.normalize(item.url).toUri(), "video/mp4").setPackage(packageName)
        // If the package cannot handle the intent, this throws and callback is not reached.
        context.startActivity(videoIntent)
        callback()
    }

}
