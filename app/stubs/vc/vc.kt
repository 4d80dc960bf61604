// Decompiled leftover (unreached): only compiles.
package vc

class d_2 {
    val b: Any? = null
    val c = this
    val d = this
    val e = this
    fun b(): t8.i_2<Any?> = TODO()
    fun c(config: Any?): t8.i_2<Any?> = TODO()
}

class c_2(config: d_2, fetched: Any?, activated: Any?)
