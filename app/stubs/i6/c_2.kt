// Decompiled leftover (unreached): only compiles.
package i6

interface c_2 {
    fun b(): Any?
}
