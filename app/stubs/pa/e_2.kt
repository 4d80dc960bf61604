// Decompiled leftover (unreached): only compiles.
package pa

interface e_2 {
    fun I0(): e_2
    fun p1(c: Any): e_2
    fun j(c: Any?): Any?
}
