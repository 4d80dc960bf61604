// Decompiled leftover (unreached): only compiles.
package va

interface a_2 {
    fun b(requestKey: String, result: android.os.Bundle?)
}
