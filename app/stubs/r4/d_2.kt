// Stand-in for a TextView text reader, unreached TextUtils2 only.
package r4

object d_2 { fun h(view: android.widget.TextView) = view.text.toString() }
