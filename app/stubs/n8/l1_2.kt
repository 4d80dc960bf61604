// Stand-ins for play-services-measurement internals, unreached TextUtils2 only.
package n8

interface l1_2 { fun zza_2(): Any? }
class m1<T>
object n1_2 { val b = m1<Long>() }
