// Decompiled leftover (unreached): only compiles.
package app.listeners

class ListenerHolder(val listener: Any?)
