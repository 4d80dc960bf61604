package app.details

import callbacks.LiveDataCallback
import callbacks.LiveDataWrapper
import com.evbetix.redqueen.ui.details.DetailsActivity

class DetailsStatusCallback(private val mode:Int, private val activity: DetailsActivity) : LiveDataCallback {
    override fun onStatusChanged(status: LiveDataWrapper) {
        // Mode 1 without a connection falls back to loadSources(2); every other case refreshes the
        // options menu.
        if (status.isConnected() || mode != 1) {
            activity.available =  status.isConnected() || ("playstore" == "playstore")
            activity.invalidateOptionsMenu()
        } else
            activity.loadSources(2)
    }
}
