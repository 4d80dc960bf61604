/*
 * Builds and shows a fresh PopupMenu on every click: it inflates the menu resource, hides the
 * requested item ids, and forwards item clicks.
 */
package app.headless

import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu

class MenuPopupClickListener(
    private val anchorView: View,
    private val menuRes: Int,
    private val showIcons: Boolean,
    private val hideItems: () -> Iterable<Number>,
    private val onItemClicked: (MenuItem) -> Unit
) : View.OnClickListener {

    /**
     * The anchor parameter is ignored, and the popup is always placed on anchorView.
     */
    override fun onClick(anchor: View) {
        PopupMenu(anchorView.context, anchorView).apply {
            menuInflater.inflate(menuRes, menu)
            setOnMenuItemClickListener { item: MenuItem ->
                onItemClicked(item)
                false
            }

            // hideItems is read again on each click, and every id must exist in the inflated menu.
            hideItems().forEach { id -> menu.findItem(id.toInt()).isVisible = false }
            (menu as? MenuBuilder)?.setOptionalIconsVisible(showIcons)
        }.show()
    }
}
