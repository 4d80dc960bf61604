// Decompiled leftover (unreached): only compiles.
package h6

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

/**
 * Exposes a datatransport EventStore and WorkScheduler as read-only properties whose getters run
 * on every access.
 */
class q_2 {
    val store: EventStore get() = TODO()
    val scheduler: WorkScheduler get() = TODO()
}
