// Decompiled leftover (unreached): only compiles.
package fetch

/**
 * Continues a Task into another Task; the handler and interval constructor arguments are not kept
 * as properties.
 */
class FetchIntervalTask(handler: Any?, interval: Long) : com.google.android.gms.tasks.Continuation<Any?, com.google.android.gms.tasks.Task<Any?>> { override fun then(task: com.google.android.gms.tasks.Task<Any?>): com.google.android.gms.tasks.Task<Any?> = TODO() }
