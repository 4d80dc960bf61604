// Decompiled leftover (unreached): only compiles.
package wc

class e_2(configs: Any?, fetchTime: Any?, experiments: Any?, personalization: Any?) {
    companion object {
        val f: Any? = null
    }
}
