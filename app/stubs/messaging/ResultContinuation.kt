// Decompiled leftover (unreached): only compiles.
package messaging

/**
 * A SuccessContinuation from a result to a Task, shared through one companion INSTANCE, beside a
 * TransactionHandle interface that declares only release.
 */
class ResultContinuation : com.google.android.gms.tasks.SuccessContinuation<Any?, Any?> { override fun then(result: Any?): com.google.android.gms.tasks.Task<Any?> = TODO(); companion object { val INSTANCE = ResultContinuation() } }

interface TransactionHandle { fun release() }
