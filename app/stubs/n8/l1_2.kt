// Stand-in for a play-services-measurement internal, unreached TextUtils2 only.
package n8

interface l1_2 { fun zza_2(): Any? }
