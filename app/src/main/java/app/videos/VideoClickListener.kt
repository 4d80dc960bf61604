/*
 * Opens a video when its row is tapped, turning the item's file path into a content URI and
 * handing it to a player app. A default preference, read on each tap and true when unset, picks
 * the route. With it on, the code checks whether the dgPlayer package is installed. If it is, the
 * video goes to it directly, with a chooser as fallback; if not, the user is sent to that
 * package's store listing. With the preference off, a chooser is always shown.
 */
package app.videos

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import androidx.preference.PreferenceManager
import com.evbetix.redqueen.CustomApplication
import java.io.File

class VideoClickListener(val adapter: VideoAdapter, val item: VideoFile) :
        View.OnClickListener {
    override fun onClick(v: View) {
        val context = adapter.context
        val name = item.name
        val uri = item.uri

        // getUriForFile throws when no FileProvider with this authority is registered or the file
        // lies outside the provider's configured paths.
        val fileUri: Uri = FileProvider.getUriForFile(context, "com.evbetix.redqueen.fileprovider", File(uri.path))

        val PREF_USE_REC_PLAYER = "use_rec_player"
        val useRecPlayer = PreferenceManager
                .getDefaultSharedPreferences(CustomApplication.getAppContext())
                .getBoolean(PREF_USE_REC_PLAYER, true)

        if (useRecPlayer) {
            var dgPlayerExists = false
            val dgPlayer = "com.dgdev.dgplayer"

            try {
                // getPackageInfo throws when the package is not installed, which leaves
                // dgPlayerExists false.
                context.packageManager.getPackageInfo(dgPlayer, 0)
                dgPlayerExists = true
            } catch (e: Exception) {
            }

            val headers = arrayOf<String?>()

            if (dgPlayerExists) {
                try {
                    val browser = Intent(Intent.ACTION_VIEW)
                    browser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    browser.setDataAndType(fileUri, "video/mp4")
                    browser.setPackage(dgPlayer)
                    browser.putExtra("title", name)
                    browser.putExtra("headers", headers)
                    context.startActivity(browser)
                } catch (e: Exception) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(fileUri, "video/*")
                    intent.putExtra("title", name)
                    intent.putExtra("secure_uri", true)
                    intent.putExtra("headers", headers)
                    context.startActivity(Intent.createChooser(intent, "Reproducir en"))
                }
            } else {
                // redirijo al usuario a descargar el reproductor dgplayer
                try {
                    // The market scheme needs an app that handles it. Without one,
                    // ActivityNotFoundException leads to the web page of the same listing instead.
                    context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + dgPlayer))
                    )
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + dgPlayer)
                            )
                    )
                }
            }
        } else {
            // Unlike the fallback above, this chooser intent carries no headers extra.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(fileUri, "video/*")
            intent.putExtra("title", name)
            intent.putExtra("secure_uri", true)
            context.startActivity(Intent.createChooser(intent, "Reproducir en"))
        }
    }
}
