/*
 * Pairs a dialog with its message TextView and a mutable enabled flag.
 */
package dialog.text

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog

internal class MessageHolder(
  val dialog: MaterialDialog,
  val messageTextView: TextView
) {
  var enabled: Boolean = false
}
