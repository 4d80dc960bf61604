// Stand-in for an obfuscated service registry (dead local in MediaHolder).
package core

object Services { val INSTANCE = this; val utils: Any? = null }
