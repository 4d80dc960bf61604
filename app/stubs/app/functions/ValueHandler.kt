// Decompiled leftover (unreached): only compiles.
package app.functions

interface ValueHandler { fun handle(notification: Any?): Any? }
