// Decompiled leftover (unreached): only compiles.
package overlay

class ElevationOverlay { @JvmField var enabled = false }
