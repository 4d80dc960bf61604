/*
 * Lends its thread to coroutines: it opens a blocking event loop, hands that loop's dispatcher to
 * a waiting continuation, then holds the loop until the job completes.
 */
package messaging

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

class BlockingRunnable(
    val continuation: CancellableContinuation<in ContinuationInterceptor>, val job: Job
) :
    Runnable {
    override fun run() {
        runBlocking {
            continuation.resume(coroutineContext[ContinuationInterceptor]!!)
            job.join()
        }
    }

}
