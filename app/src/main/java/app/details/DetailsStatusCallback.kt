/*
 * Reacts to a finished Uri task. On success, or when mode is anything other than 1, it sets the
 * activity's available flag and rebuilds its options menu. Otherwise it asks the activity to load
 * sources with 2.
 */
package app.details

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.evbetix.redqueen.ui.details.DetailsActivity

class DetailsStatusCallback(private val mode:Int, private val activity: DetailsActivity) : OnCompleteListener<Uri> {
    override fun onComplete(status: Task<Uri>) {
        if (status.isSuccessful || mode != 1) {
            activity.available =  status.isSuccessful || ("playstore" == "playstore")
            activity.invalidateOptionsMenu()
        } else
            activity.loadSources(2)
    }
}
