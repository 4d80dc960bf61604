// Decompiled leftover (unreached): only compiles.
package n1

import com.google.android.gms.tasks.SuccessContinuation

class g {
    companion object {
        val x: SuccessContinuation<Any?, Any?> get() = TODO()
    }
}
