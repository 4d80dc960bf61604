// Stand-in for FirebaseUI PreambleHandler (not served), unreached TextUtils2 only.
package o5

object d_2 { fun b(context: android.content.Context, params: g5.b_2, buttonText: Int, textRes: Int, view: android.widget.TextView): Unit = TODO() }
