// Decompiled leftover (unreached): only compiles.
package t8

abstract class i_2<out T> {
    abstract fun n(): T
    abstract fun r(): Boolean
    abstract fun t(c: Any?): i_2<Any?>
    abstract fun l(c: Any?): i_2<Any?>
    abstract fun k(e: Any?, c: Any?): i_2<Nothing>
    abstract fun s(e: Any?, c: Any?): i_2<Any?>
}
