// Decompiled leftover (unreached): only compiles.
package enums

object OrdinalCheck { fun matches(kind: Int, ordinal: Int) = kind == ordinal }
