// Decompiled leftover (unreached): only compiles.
package registry

class ReferenceRegistry {
    val owner = this
    val lock = Any()
    val primary = HashSet<Any>()
    val secondary = HashSet<Any>()
}
