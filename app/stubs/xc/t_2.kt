// Decompiled leftover (unreached): only compiles.
package xc

class t_2 {
    interface a_2<A, B> {
        fun a(listener: A, snapshot: B)
    }
}

class o_2

object p {
    object c {
        fun a(task: o_2) {}
    }
}
