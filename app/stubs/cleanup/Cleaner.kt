// Decompiled leftover (unreached): only compiles.
package cleanup

class Cleaner {
    fun release(entry: Any) {}

    companion object { val INSTANCE = Cleaner() }
}
