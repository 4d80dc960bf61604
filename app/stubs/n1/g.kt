// Decompiled leftover (unreached): only compiles.
package n1

class g {
    companion object {
        val x: Any? = null
    }
}
