// Stand-in for OkHttp internal Util, unreached TextUtils2 only.
package yf

object c_2 { val a = ByteArray(0); fun p(c: Char) = Character.digit(c, 16) }
