// Stand-in for an okio-Buffer-shaped writer, unreached TextUtils2 only.
package jg

class f_2 {
    private val text = StringBuilder()
    fun p0(b: Int) { text.append(b.toChar()) }
    fun q0(v: Long) { text.append(java.lang.Long.toHexString(v)) }
    fun C() = text.toString()
}
