// Stand-in for R8-renamed library internals used only by dead code (app/settings/SettingsHolder.kt). (Lottie)
package content

class TrimPath(val hidden: Boolean, val start: Any, val end: Any, val offset: Any)
