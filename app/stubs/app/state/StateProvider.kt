// Decompiled leftover (unreached): only compiles.
package app.state

interface StateProvider { interface StateSource { fun getState(): Any? } }
