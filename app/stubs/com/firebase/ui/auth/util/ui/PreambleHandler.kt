// Stand-in for FirebaseUI PreambleHandler (not served), unreached TextUtils2 only.
package com.firebase.ui.auth.util.ui

import com.firebase.ui.auth.data.model.FlowParameters

object PreambleHandler { fun setup(context: android.content.Context, parameters: FlowParameters, buttonText: Int, textViewText: Int, textView: android.widget.TextView): Unit = TODO() }
