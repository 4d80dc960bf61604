// Decompiled leftover (unreached): only compiles.
package i6

class w_2 {
    fun c(key: Int, reason: f6.c_2.a_2, path: String?) {}

    interface b_2<A, B> {
        fun b(result: A): B
    }
}
