// Decompiled leftover (unreached): only compiles.
package j6

interface b_2 {
    interface a_2 {
        fun f(): Any?
    }
}
