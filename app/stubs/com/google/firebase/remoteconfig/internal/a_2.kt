// Decompiled leftover (unreached): only compiles.
package com.google.firebase.remoteconfig.internal

import android.content.SharedPreferences

class a_2(val a: SharedPreferences, val c: Any?) {
    val g = this
    val e = this
    fun b(): t8.i_2<Any?> = TODO()

    companion object { const val i = 43200L }
}
