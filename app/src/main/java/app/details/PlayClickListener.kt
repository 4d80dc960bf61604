/*
 * Handles the play button on the details screen. For type 0 it either fetches sources or shows the
 * link picker from already loaded details. Every other type logs an analytics event and opens
 * ChaptersActivity for a result.
 */
package app.details

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.evbetix.redqueen.ui.details.DetailsActivity
import com.evbetix.redqueen.ui.details.chapters.ChaptersActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediaplayer.MediaHolder

class PlayClickListener(private val activity: DetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.type == 0) {
            // Details not yet loaded: FetchSourcesJob runs in the activity's lifecycle scope
            // instead of showing the picker.
            if (activity.viewModel.details == null) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    FetchSourcesJob(activity).fetch()
                }
            } else {
                DownloadDialogs.showLinkPicker(MediaHolder(activity), activity.viewModel.details!!, ShowSnackbarFunction(activity))
            }
        } else {
            Firebase.analytics.logEvent("reproducir_serie") {
                param("id", activity.itemId ?: "N/A")
                param("nombre", activity.subject)
                param("app", activity.getPackageName())
            }
            val itemId: String? = activity.itemId
            val intent: Intent = Intent(activity, ChaptersActivity::class.java).putExtra("id", itemId).putExtra("type", activity.type).putExtra("name", activity.subject)
            // Rewrites the size segment of the image URL, e.g. ".../w300_and_h450_face/x.jpg"
            // becomes ".../w600_and_h900_bestv2/x.jpg". \w+ stops at the next slash.
            val regex: Regex = "w\\d+_and_h\\d+_\\w+".toRegex()
            val imageUrl: String? = activity.getIntent().getStringExtra("image")
            // A missing "image" extra is forwarded as null. The result comes back to the activity
            // under request code 6698.
            activity.startActivityForResult(intent.putExtra("image", if (imageUrl != null) regex.replace(imageUrl, "w600_and_h900_bestv2") else null), 6698)
        }
    }
}
