// Decompiled leftover (unreached): only compiles.
package config

interface ValueSupplier { fun get(): Any? }

class Flag<T>

object FlagDefaults { @JvmField val longFlag = Flag<Long>() }
