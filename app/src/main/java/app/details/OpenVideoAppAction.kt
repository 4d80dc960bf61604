/*
 * Sends the media item's fixed-up URL as "video/mp4" to one named external app. If starting it
 * fails, an error toast is shown instead.
 */
package app.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import media.decoder.MediaItem
import util.UrlUtils

/**
 * Opens the video in the given external app
 */
class OpenVideoAppAction(private val context: Context,
                         private val callback: () -> Unit,
                         private val entry: MediaItem, private val packageName:String) : () -> Unit {
    override fun invoke() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)

            intent.setDataAndType(Uri.parse(UrlUtils.fixUrl(entry.url)), "video/mp4")
            // Restricting the intent to packageName means a missing app makes startActivity throw,
            // which lands in the catch.
            intent.setPackage(packageName)

            context.startActivity(intent)

        } catch (e: Exception) {
            // The toast is posted on the main dispatcher.
            GlobalScope.launch(Dispatchers.Main) {
                ShowToastJob(context, "Error al iniciar app").run()
            }
        }

        // The callback runs whether or not the app started.
        callback.invoke()
    }
}
