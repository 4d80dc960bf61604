/*
 * Handler that cancels the given job whenever it is invoked, whatever the cause.
 */
package messaging

import kotlinx.coroutines.Job

class JobCancelOnError(val job: Job) :
    (Throwable?) -> Unit {
    override operator fun invoke(cause: Throwable?) {
        job.cancel()
    }
}
