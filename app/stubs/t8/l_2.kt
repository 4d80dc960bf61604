// Decompiled leftover (unreached): only compiles.
package t8

object l_2 {
    fun <T> e(v: T): i_2<T> = TODO()
    fun g(vararg t: i_2<*>): i_2<Any?> = TODO()
}
