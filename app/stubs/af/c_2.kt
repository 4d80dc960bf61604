// Decompiled leftover (unreached): only compiles.
package af

interface c_2<A, B> {
    fun b(any: A): B
}
