/*
 * Completion handler that cancels both an Android CancellationSignal and a Job, whatever cause it
 * receives.
 */
package messaging

import android.os.CancellationSignal
import kotlinx.coroutines.Job

class CancellationHandler(
    val signal: CancellationSignal,
    val job: Job
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        signal.cancel()
        job.cancel()
    }
}
