// Decompiled leftover (unreached): only compiles.
package app.core

import android.widget.EditText

class SearchFragment(val queryField: EditText)
