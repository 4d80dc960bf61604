/*
 * Adapts a lambda to MenuItem clicks and returns false after calling it.
 */
package app.headless

import android.view.MenuItem

class MenuItemClickListener(private val callback: (MenuItem) -> Unit) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        callback(item)
        return false
    }
}
