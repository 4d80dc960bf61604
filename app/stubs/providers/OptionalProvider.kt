// Decompiled leftover (unreached): only compiles.
package providers

import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

/**
 * A Provider of Any shared through one companion INSTANCE.
 */
class EmptyProvider : Provider<Any> {
    override fun get(): Any = TODO()

    companion object { val INSTANCE = EmptyProvider() }
}

/**
 * Pairs a replaceable delegate Provider with a nullable DeferredHandler; both can be reassigned
 * after construction.
 */
class OptionalProvider(var delegate: Provider<Any>, var handler: Deferred.DeferredHandler<Any>?)

/**
 * Holds a nullable set of values, which can be replaced, next to a fixed set of pending providers.
 */
class LazySet(var values: MutableSet<Any>?, val pendingProviders: MutableSet<Any>)
