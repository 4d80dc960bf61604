// Stand-in for R8-renamed library internals used only by dead code (app/settings/SettingsHolder.kt). (Lottie)
package animation

abstract class FloatAnimation {
    abstract fun floatValue(): Float
}
