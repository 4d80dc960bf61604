// Decompiled leftover (unreached): only compiles.
package deferred

interface Provider { fun get(): Any }

interface Deferred { interface Handler { fun handle(provider: Provider) } }
