// Stand-in for com.miguelcatalan:materialsearchview (not served): a search field shown over the
// toolbar that reports text changes, submits and its opening and closing to its listeners.
package com.miguelcatalan.materialsearchview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged

/**
 * Shows a single-line search field inside a FrameLayout that starts hidden. showSearch and
 * closeSearch toggle visibility and isSearchOpen and notify the SearchViewListener. While the view
 * is open, each text change goes to the OnQueryTextListener. An editor action, or setQuery with
 * submit, sends the text to onQueryTextSubmit, and a menu item given to setMenuItem opens the view
 * when clicked.
 */
class MaterialSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnQueryTextListener {
        fun onQueryTextSubmit(query: String): Boolean
        fun onQueryTextChange(newText: String): Boolean
    }

    interface SearchViewListener {
        fun onSearchViewShown()
        fun onSearchViewClosed()
    }

    private val input = EditText(context)
    private var queryListener: OnQueryTextListener? = null
    private var viewListener: SearchViewListener? = null

    var isSearchOpen = false
        private set

    init {
        input.setSingleLine()
        input.imeOptions = EditorInfo.IME_ACTION_SEARCH
        input.setBackgroundColor(Color.WHITE)
        // showSearch clears the text before setting isSearchOpen, so that clearing is not
        // reported. closeSearch clears it while still open, so the listener sees an empty query.
        input.doAfterTextChanged { if (isSearchOpen) queryListener?.onQueryTextChange(it.toString()) }
        // Any editor action submits, not only the search action.
        input.setOnEditorActionListener { _, _, _ -> submit(); true }
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        visibility = GONE
    }

    private fun submit() {
        val query = input.text.toString()
        // Blank text is ignored. A listener returning true keeps the view open; false, or no
        // listener, closes it and clears the text. The second clear covers a closed view, where
        // closeSearch returns at once, as with setQuery(text, true) before showSearch.
        if (query.isNotBlank() && queryListener?.onQueryTextSubmit(query) != true) {
            closeSearch()
            input.text = null
        }
    }

    fun setHint(hint: CharSequence?) {
        input.hint = hint
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        queryListener = listener
    }

    fun setOnSearchViewListener(listener: SearchViewListener?) {
        viewListener = listener
    }

    fun setMenuItem(menuItem: MenuItem) {
        menuItem.setOnMenuItemClickListener { showSearch(); true }
    }

    fun setQuery(query: CharSequence?, submit: Boolean) {
        input.setText(query)
        if (submit) submit()
    }

    fun showSearch() {
        if (isSearchOpen) return
        input.text = null
        visibility = VISIBLE
        input.requestFocus()
        isSearchOpen = true
        viewListener?.onSearchViewShown()
    }

    fun closeSearch() {
        if (!isSearchOpen) return
        input.text = null
        input.clearFocus()
        visibility = GONE
        isSearchOpen = false
        viewListener?.onSearchViewClosed()
    }
}
