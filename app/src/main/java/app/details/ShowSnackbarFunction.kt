/*
 * Shows a snackbar with the given text and duration, anchored on the activity's fab view, and
 * returns it so the caller can later update or dismiss it.
 */
package app.details

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.evbetix.redqueen.R
import com.evbetix.redqueen.ui.details.DetailsActivity

class ShowSnackbarFunction(
    private val activity: DetailsActivity
) : Function2<String, Int, Snackbar> {
    override fun invoke(message: String, duration: Int): Snackbar {
        val snackbar = Snackbar.make(activity.findViewById<FloatingActionButton>(R.id.fab), message, duration)
        snackbar.show()
        return snackbar
    }
}
