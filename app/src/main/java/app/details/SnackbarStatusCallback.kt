package app.details

import androidx.lifecycle.lifecycleScope
import callbacks.LiveDataCallback
import callbacks.LiveDataWrapper
import com.google.android.material.snackbar.Snackbar
import com.evbetix.redqueen.ui.details.DetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Forwards each status change to SourceLoader on the main thread, within the activity's lifecycle
 * scope, so pending work is cancelled when the activity is destroyed.
 */
class SnackbarStatusCallback(private val activity: DetailsActivity, private val snackbar: Snackbar, private val file:File) : LiveDataCallback {
    override fun onStatusChanged(status: LiveDataWrapper) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            SourceLoader(status, activity, snackbar, file)
        }
    }
}
