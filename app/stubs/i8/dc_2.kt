// Stand-in for a play-services-measurement flag holder, unreached TextUtils2 only.
package i8

object dc_2 { val e get() = this; val c get() = this; fun zza(): dc_2 = TODO() }
