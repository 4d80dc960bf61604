// Decompiled leftover (unreached): only compiles.
package events

class StateEvent(val state: Int)
