/*
 * Runs one of three deferred actions chosen by kind. Kind 0 passes a violation to a policy's
 * listener. Kind 1 sets a provider's value once and fires its waiting handler. Any other kind
 * removes an entry from both maps of a registry under its owner's lock.
 */
package app.fragment.violation

import cleanup.Cleaner
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import providers.EmptyProvider
import providers.OptionalProvider
import registry.ReferenceRegistry

class DispatchRunnable(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val policy = first as FragmentStrictMode.Policy
                val violation = second as FragmentViolation
                policy.listener.onViolation(violation)
            }

            1 -> {
                val provider = first as OptionalProvider
                val value = second as Provider<Any>
                // A delegate other than the empty one means a value was already set, so a second
                // call fails here before anything changes.
                if (provider.delegate !== EmptyProvider.INSTANCE) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val pending: Deferred.DeferredHandler<Any>?
                synchronized(provider) {
                    pending = provider.handler
                    provider.handler = null
                    provider.delegate = value
                }
                // The handler is called outside the lock, after the delegate is set; the !! throws
                // if no handler was waiting.
                pending!!.handle(value)
            }

            else -> {
                val registry = first as ReferenceRegistry
                val entry = second ?: throw NullPointerException("null reference")
                synchronized(registry.owner.lock) {
                    registry.secondary.remove(entry)
                    registry.primary.remove(entry)
                    Cleaner.INSTANCE.release(entry)
                }
            }
        }
    }
}
