/*
 * Shows an indefinite loading snackbar and downloads the item's sources JSON from Firebase Storage
 * into a temp file, then hands the activity, snackbar and file to SnackbarStatusCallback when the
 * download completes, whether it succeeded or not.
 */
package app.details

import com.google.firebase.storage.FirebaseStorage
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.evbetix.redqueen.R
import com.evbetix.redqueen.ui.details.DetailsActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchSourcesJob(
    private val activity: DetailsActivity
) {
    suspend fun fetch() {
        val snackbar = Snackbar.make(activity.findViewById<FloatingActionButton>(R.id.fab), "Cargando links...", Snackbar.LENGTH_INDEFINITE)
        snackbar.show()
        // Creating the file touches disk, so it runs on the IO dispatcher.
        val file = withContext(Dispatchers.IO) {
            File.createTempFile("sources", "json")
        }
        FirebaseStorage.getInstance().reference.child("SourcesM/" + activity.itemId + ".json").getFile(file).addOnCompleteListener(SnackbarStatusCallback(activity, snackbar, file))
    }
}
