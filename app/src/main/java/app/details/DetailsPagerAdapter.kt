/*
 * Supplies the details tabs: position 0 gives the synopsis, any other position the comments web
 * view, and only the visible page is resumed.
 */
package app.details

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class DetailsPagerAdapter(
    fm: FragmentManager
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // The comments tab is only shown outside the Play Store build
    override fun getCount(): Int {
        // Two equal literals make this true, so getCount returns 1 and only the synopsis tab
        // exists.
        val isPlayStore = "playstore" == "playstore"
        return if (!isPlayStore) 2 else 1
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (position == 0) "sinopsis" else "comentarios"
    }

    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            SynopsisFragment()
        } else {
            WebViewFragment()
        }
    }
}
