/*
 * When a Firebase Storage file download finishes, passes the task, activity, snackbar and target
 * file to SourceLoader. The callback does not check success itself; SourceLoader receives the task
 * either way.
 */
package app.details

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FileDownloadTask.TaskSnapshot
import com.google.android.material.snackbar.Snackbar
import com.evbetix.redqueen.ui.details.DetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class SnackbarStatusCallback(private val activity: DetailsActivity, private val snackbar: Snackbar, private val file:File) : OnCompleteListener<TaskSnapshot> {
    override fun onComplete(status: Task<TaskSnapshot>) {
        // Because it runs in the activity's lifecycleScope, the load is cancelled if the activity
        // is destroyed first.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            SourceLoader(status, activity, snackbar, file).load()
        }
    }
}
