// Decompiled leftover (unreached): only compiles.
package t8

interface c_2 {
    fun c()
}
