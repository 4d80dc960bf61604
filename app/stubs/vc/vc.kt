// Decompiled leftover (unreached): only compiles.
package vc

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

class d_2 {
    val b: Executor get() = TODO()
    val c = this
    val d = this
    val e = this
    fun b(): Task<Any?> = TODO()
    fun c(config: Any?): Task<Any?> = TODO()
}

class c_2(config: d_2, fetched: Any?, activated: Any?) : Continuation<List<Task<*>>, Task<Boolean>> {
    override fun then(task: Task<List<Task<*>>>): Task<Boolean> = TODO()
}
