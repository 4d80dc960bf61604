// Stand-in for an obfuscated continuation constant used by unreached MediaHolder code.
package callbacks

object TaskCallbacks { val CONTINUATION = tasks.ResultContinuation { 403 } }
