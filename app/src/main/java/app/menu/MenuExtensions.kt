/*
 * Binds a click action to one menu item, found by its id.
 */
package app.menu

import android.view.Menu
import android.view.MenuItem
import app.headless.MenuItemClickListener

fun Menu.onItemClick(itemId: Int, action: (MenuItem) -> Unit) {
    // The id must exist in this menu.
    findItem(itemId).setOnMenuItemClickListener(MenuItemClickListener(action))
}
