// Decompiled leftover (unreached): only compiles.
package f6

class c_2 {
    enum class a_2 { MESSAGE_TOO_OLD }
}
