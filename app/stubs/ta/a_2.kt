// Decompiled leftover (unreached): only compiles.
package ta

class a_2(@JvmField val b: va.a_2)
