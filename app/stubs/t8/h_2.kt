// Decompiled leftover (unreached): only compiles.
package t8

interface h_2<A, B> {
    fun d(any: A): i_2<B>
}
