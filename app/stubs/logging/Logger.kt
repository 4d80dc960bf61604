// Stand-in logger for the unreached media.decoder.JsEvaluation.
package logging

object Logger { fun warn(message: String) = android.util.Log.w("JsEvaluation", message) }
