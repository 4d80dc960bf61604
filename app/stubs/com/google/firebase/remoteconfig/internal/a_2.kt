// Decompiled leftover (unreached): only compiles.
package com.google.firebase.remoteconfig.internal

import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

class a_2(val a: SharedPreferences, val c: Executor) {
    val g = this
    val e = this
    fun b(): Task<Any?> = TODO()

    companion object { const val i = 43200L }
}
