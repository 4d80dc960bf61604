// Decompiled leftover (unreached): only compiles.
package corner

open class CornerStyle
