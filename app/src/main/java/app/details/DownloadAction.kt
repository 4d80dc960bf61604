/*
 * Once write-storage permission is granted, queues a download of the media item's fixed-up URL
 * with the system DownloadManager, shows a progress notification, and names the file after the
 * title plus ".mp4". The callback runs only after the request is queued.
 */
package app.details

import android.Manifest
import android.app.DownloadManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import media.decoder.MediaItem
import mediaplayer.MediaHolder
import permissions.PermissionStatus
import util.UrlUtils
import java.net.URLEncoder
import java.text.Normalizer

class DownloadAction(private val host: MediaHolder, private val entry: MediaItem, private val callback: () -> Unit, private val title: String) : (PermissionStatus) -> Unit {
    override fun invoke(status: PermissionStatus) {
        // If the permission is not in the granted set, nothing happens and the callback is not
        // called.
        if(status.granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val manager = ContextCompat.getSystemService(host.toActivity(), DownloadManager::class.java)
            // If no DownloadManager service is available, the action silently does nothing.
            if(manager != null) {
                val item = DownloadManager.Request(Uri.parse(UrlUtils.fixUrl(entry.url)))
                item.setTitle(title)
                item.setDescription("Descargando...")

                item.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)

                // Before Q the file goes to the public Downloads folder; from Q on it goes to the
                // app's own external files directory under "Downloads".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    try {
                        // The title is NFD-normalized, then ? : " * | / < > . are removed, so "Ep.
                        // 1: A" becomes "Ep 1 A.mp4".
                        item.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Normalizer.normalize(title, Normalizer.Form.NFD).replace("[?:\"*|/<>.]".toRegex(), "") + ".mp4")
                    } catch (e: Exception) {
                        // If the first attempt throws, the title is URL-encoded instead (spaces
                        // become +), then the same characters are stripped.
                        item.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLEncoder.encode(title, "utf-8").replace("[?:\"*|/<>.]".toRegex(), "") + ".mp4")
                    }
                } else {
                    try {
                        item.setDestinationInExternalFilesDir(host.toActivity(), "Downloads", Normalizer.normalize(title, Normalizer.Form.NFD).replace("[?:\"*|/<>.]".toRegex(), "") + ".mp4")
                    } catch (e: Exception) {
                        item.setDestinationInExternalFilesDir(host.toActivity(), "Downloads", URLEncoder.encode(title, "utf-8").replace("[?:\"*|/<>.]".toRegex(), "") + ".mp4")
                    }
                }
                manager.enqueue(item)
                callback.invoke()

            }
        }
    }
}
