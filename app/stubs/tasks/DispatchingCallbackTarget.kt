// Decompiled leftover (unreached): only compiles.
package tasks

interface DispatchingCallbackTarget {
    fun setResult(result: Any?)
    fun setException(e: Exception)
}
