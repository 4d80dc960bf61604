// Decompiled leftover (unreached): only compiles.
package app.deferred

interface DeferredValue { interface Handler { fun onResult(result: ValueProvider) } }

interface ValueProvider { fun get(): Any? }
