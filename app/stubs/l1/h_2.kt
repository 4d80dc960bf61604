// Stand-in for material-dialogs' MDUtil.maybeSetTextColor, unreached TextUtils2 only.
package l1

object h_2 {
    val I get() = this
    fun b(util: h_2, view: android.widget.TextView, context: android.content.Context, color: Int?, hint: Int?, mask: Int) {
        if (color != null) view.setTextColor(color)
    }
}
