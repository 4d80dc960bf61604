// Decompiled leftover (unreached): only compiles.
package executors

object BackgroundExecutors { val executor: Any? = null }
