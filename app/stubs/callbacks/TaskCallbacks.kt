// Stand-in for an obfuscated continuation constant used by unreached MediaHolder code.
package callbacks

object TaskCallbacks { val CONTINUATION = com.google.android.gms.tasks.Continuation<Any?, Any?> { 403 } }
