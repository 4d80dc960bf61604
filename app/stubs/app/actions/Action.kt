// Decompiled leftover (unreached): only compiles.
package app.actions

interface Action { fun run() }
