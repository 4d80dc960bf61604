// Decompiled leftover (unreached): only compiles.
package inappmessaging

class FetchCompletionHandler(manager: Any?) : com.google.android.gms.tasks.SuccessContinuation<Any?, Any?> { override fun then(result: Any?): com.google.android.gms.tasks.Task<Any?> = TODO() }
