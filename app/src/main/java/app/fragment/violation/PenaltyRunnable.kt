/*
 * Runs one of two deferred actions chosen by kind. Kind 0 logs a violation and rethrows it on the
 * running thread. Any other kind adds a provider to a lazy set.
 */
package app.fragment.violation

import android.util.Log
import com.google.firebase.inject.Provider
import providers.LazySet

class PenaltyRunnable(
    val subject: Any?,
    val payload: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val message = subject as String?
                val violation = payload as FragmentViolation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message", violation)
                throw violation
            }

            else -> {
                val lazySet = subject as LazySet
                val provider = payload as Provider<Any>
                var entry: Any = provider
                synchronized(lazySet) {
                    // While the set's values are null, the provider itself is queued as pending.
                    // Once values exist, get() resolves the provider inside the lock and its
                    // result is added instead.
                    val target = if (lazySet.values == null) {
                        lazySet.pendingProviders
                    } else {
                        entry = provider.get()
                        lazySet.values!!
                    }
                    target.add(entry)
                }
            }
        }
    }
}
