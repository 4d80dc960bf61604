/*
 * Shows a short toast with the given message; run has no suspension point.
 */
package app.details

import android.content.Context
import android.widget.Toast

class ShowToastJob(private val context: Context, private val message: String) {
    suspend fun run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
