// Stand-ins for obfuscated task types (GMS Task / Continuation shapes) used by unreached MediaHolder code.
package tasks

import java.util.concurrent.Executor

interface AsyncResult { fun result(): Any?; fun chain(executor: Executor, continuation: ResultContinuation): AsyncResult }
fun interface ResultContinuation { fun then(task: AsyncResult?): Any? }
