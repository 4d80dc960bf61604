// Stand-in for R8-renamed library internals used only by dead code (app/settings/SettingsHolder.kt).
package metrics

interface Counter {
    fun add(amount: Long)
}
