// Decompiled leftover (unreached): only compiles.
package app.common

interface StateController { fun currentState(): Any? }
