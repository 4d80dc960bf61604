// Decompiled leftover (unreached): only compiles.
package com.google.firebase.remoteconfig.internal

class ConfigContainer(configs: Any?, fetchTime: Any?, experiments: Any?, personalization: Any?) {
    companion object {
        val DEFAULTS_FETCH_TIME: Any? = null
    }
}
