// Decompiled leftover (unreached): only compiles.
package viewsupport

import android.view.View
import java.util.WeakHashMap

class ViewAnimator

object ViewSupport {
    /**
     * Weak keys drop an entry once its View is no longer strongly reachable elsewhere.
     */
    @JvmField val animators = WeakHashMap<View, ViewAnimator>()

    object Impl21 { @JvmStatic fun getElevation(view: View) = view.elevation }
}
