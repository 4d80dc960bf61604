// Decompiled leftover (unreached): only compiles.
package com.google.firebase.abt.component

object AbtRegistrar { @JvmStatic fun a(context: com.google.firebase.components.ComponentContainer): Any? = TODO() }
