// Stand-in for R8-renamed Justson Downloader internals, used only after UpdateChecker's playstore
// return (dead code).
package m4

import android.content.Context
import java.io.File
import java.util.concurrent.Callable

object b_2 {
    lateinit var c: Context
}

class c_2 : Cloneable {
    lateinit var N: Context
    var B = ""
    var O: File? = null
    var P = ""
    var U = false

    fun e(custom: Boolean) {}

    public override fun clone(): c_2 = super.clone() as c_2
}

class k_2 {
    var a = c_2()

    fun a() {}

    companion object {
        @JvmField
        val h = k_2()
    }
}

class o_2(private val task: c_2) : Callable<File?> {
    override fun call(): File? = throw UnsupportedOperationException()
}
