// Stand-in for R8-renamed library internals used only by dead code (app/settings/SettingsHolder.kt).
package api

interface RemoteCall {
    fun accept(appId: Any, listener: Any)
}
