// Decompiled leftover (unreached): only compiles.
package t8

interface a_2<A, B> {
    fun i(task: i_2<A>): B
}
