// Decompiled leftover (unreached): only compiles.
package shape

import android.graphics.drawable.Drawable
import overlay.ElevationOverlay

abstract class ShapeBackground : Drawable() {
    /**
     * Elevation values live in this replaceable State object; updateElevation has an empty body
     * and reads none of them.
     */
    @JvmField var state = State()
    fun updateElevation() {}

    class State {
        @JvmField var elevation = 0f
        @JvmField var parentElevation = 0f
        @JvmField var overlay: ElevationOverlay? = null
    }
}
