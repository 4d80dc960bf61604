// Stand-ins for firebase-auth internals (JWT splitter, claims), unreached TextUtils2 only.
package g8

class ga_2
class z1_2(matcher: ga_2, limit: Int)
class p4_2(splitter: z1_2) { fun d(text: String): List<Any?> = text.split('.') }
class ch_2(@JvmField val a: Long, @JvmField val b: Long) { companion object { fun a(json: String): ch_2 = TODO() } }
