// Decompiled leftover (unreached): only compiles.
package ua

interface a_2 {
    fun a(id: String?)
}
