// Decompiled leftover (unreached): only compiles.
package providers

import deferred.Deferred
import deferred.Provider

class EmptyProvider : Provider {
    override fun get(): Any = TODO()

    companion object { val INSTANCE = EmptyProvider() }
}

class OptionalProvider(var delegate: Provider, var handler: Deferred.Handler?)

class LazySet(var values: MutableSet<Any>?, val pendingProviders: MutableSet<Any>)
