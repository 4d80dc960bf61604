// Decompiled leftover (unreached): only compiles.
package h6

class q_2 {
    val b = this
    val c = this
    fun O(): List<Any?> = TODO()
    fun b(queue: Any?, attempt: Int) {}
}
