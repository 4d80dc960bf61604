// Decompiled leftover (unreached): only compiles.
package com.google.firebase.abt.component

object AbtRegistrar { @JvmStatic fun a(context: components.ComponentContext): Any? = TODO() }
