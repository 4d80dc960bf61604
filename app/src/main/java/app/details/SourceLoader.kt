/*
 * Finishes a sources download: on failure it reports it; otherwise it parses the file into a
 * LinkGroup, stores it on the activity's view model and opens the link picker, or reports that
 * there are no sources or that an error occurred. Each message stays 1.5 seconds before the
 * snackbar is dismissed.
 */
package app.details

import app.chapters.LinkGroup
import com.google.firebase.storage.FileDownloadTask.TaskSnapshot
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.evbetix.redqueen.ui.details.DetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import mediaplayer.MediaHolder
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class SourceLoader(
    private val downloadTask: Task<TaskSnapshot>,
    private val activity: DetailsActivity,
    private val snackbar: Snackbar,
    private val localFile: File
) {
    suspend fun load() {
        // The temp file is deleted on this path too, so it does not remain.
        if (!downloadTask.isSuccessful) {
            localFile.delete()
            snackbar.setText("Contenido no agregado. Solicitalo")
            delay(1500L)
            snackbar.dismiss()
            return
        }
        try {
            val links = withContext(Dispatchers.Main) {
                val subject = activity.subject
                // Request the larger poster size
                val imagePattern = "w\\d+_and_h\\d+_\\w+".toRegex()
                val image = activity.intent.getStringExtra("image")
                val newImage = image?.let {
                    // Example: .../w300_and_h450_face/x.jpg becomes
                    // .../w600_and_h900_bestv2/x.jpg, since \w+ stops at the slash; a null extra
                    // leaves newImage null.
                    it.replace(imagePattern, "w600_and_h900_bestv2")
                }
                val json = JSONObject(localFile.readText())
                val linkGroup = LinkGroup(subject, newImage, json)
                localFile.delete()
                linkGroup
            }
            // Stored even when empty, before the emptiness check.
            activity.viewModel.details = links
            if (links.items.isNotEmpty()) {
                snackbar.dismiss()
                DownloadDialogs.showLinkPicker(MediaHolder(activity), links, ShowSnackbarFunction(activity))
                // Returning here skips the final dismiss, which was already done above.
                return
            }
            snackbar.setText("Archivo sin fuentes")
            delay(1500L)
        } catch (e: JSONException) {
            snackbar.setText("Error al leer fuentes")
            delay(1500L)
        } catch (e: Exception) {
            snackbar.setText("Error al obtener archivo")
            delay(1500L)
        }
        snackbar.dismiss()
    }
}
