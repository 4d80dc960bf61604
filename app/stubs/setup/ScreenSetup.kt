// Stand-in for the screen helper the details screen attaches (a swipe-to-close library, not
// served): nothing to attach here.
package setup

import android.app.Activity

object ScreenSetup {
    fun attach(activity: Activity) {}
}
