package app.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

/** Opens the app's new home: the address held in the kill switch. */
class MoveClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        val url = RemoteConfigSetup.remoteConfig.getString("kill_switch_queen")
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
