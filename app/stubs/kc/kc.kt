// Decompiled leftover (unreached): only compiles.
package kc

class a_2 {
    interface a_3<T> {
        fun c(taskSnapshot: b_2<T>)
    }
}

interface b_2<T> {
    fun get(): T
}
