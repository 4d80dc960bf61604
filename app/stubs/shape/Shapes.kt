// Decompiled leftover (unreached): only compiles.
package shape

import android.graphics.drawable.Drawable
import corner.CornerStyle
import overlay.ElevationOverlay

class CutCorner : CornerStyle()

class RoundedCorner : CornerStyle()

abstract class ShapeBackground : Drawable() {
    @JvmField var state = State()
    fun updateElevation() {}

    class State {
        @JvmField var elevation = 0f
        @JvmField var parentElevation = 0f
        @JvmField var overlay: ElevationOverlay? = null
    }
}
