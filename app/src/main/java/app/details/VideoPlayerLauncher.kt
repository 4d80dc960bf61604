/*
 * Hands the media's resolved URL to an external video app through a system chooser titled
 * Reproducir en, passing the title as an extra, and then runs onDone. onDone runs only after
 * startActivity returns, so an exception from startActivity skips it.
 */
package app.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import media.decoder.MediaItem
import util.UrlUtils

internal class VideoPlayerLauncher(
    private val context: Context,
    private val onDone: () -> Unit,
    private val media: MediaItem,
    private val title: String
) : () -> Unit {

    override fun invoke() {
        val intent = Intent("android.intent.action.VIEW")
        intent.setDataAndType(Uri.parse(UrlUtils.resolve(media.url)), "video/*")
        intent.putExtra("title", title)
        intent.putExtra("secure_uri", true)
        context.startActivity(Intent.createChooser(intent, "Reproducir en"))
        onDone()
    }
}
