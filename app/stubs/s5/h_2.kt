// Decompiled leftover (unreached): only compiles.
package s5

class h_2 {
    @JvmField
    var i: Any? = null
}
