@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package dialog.lifecycle

import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.DialogLifecycleObserver

/**
 * Adds a [DialogLifecycleObserver] built with this dialog's dismiss function to the lifecycle of
 * [lifecycleOwner].
 *
 * If [lifecycleOwner] is null, the dialog's context [MaterialDialog.windowContext] is used if it's a
 * [LifecycleOwner]. Throws an [IllegalStateException] if that context isn't a [LifecycleOwner] and
 * [lifecycleOwner] is also not set.
 *
 * @return The modified [MaterialDialog].
 */
fun MaterialDialog.lifecycleOwner(lifecycleOwner: LifecycleOwner?): MaterialDialog {
  val observer = DialogLifecycleObserver(this::dismiss)
  // An explicit owner wins. Otherwise the dialog's context must itself be a LifecycleOwner, or
  // this throws before any observer is added.
  val owner: LifecycleOwner = lifecycleOwner
      ?: (windowContext as? LifecycleOwner)
      ?: throw IllegalStateException("$windowContext is not a LifecycleOwner.")
  // The observer dismisses this dialog; it is never removed here.
  owner.lifecycle.addObserver(observer)
  return this
}
