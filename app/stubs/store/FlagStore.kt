// Decompiled leftover (unreached): only compiles.
package store

class FlagStore {
    fun get() = this
    fun read(): Any? = null

    companion object { @JvmField val instance = FlagStore() }
}
