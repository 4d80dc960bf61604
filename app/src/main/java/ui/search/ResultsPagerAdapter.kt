/*
 * Supplies two search result pages, titled peliculas and series, each a new ResultsFragment whose
 * "type" argument is its position. Only the visible page is resumed.
 */
package ui.search

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ResultsPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment {
        val fragment = ResultsFragment()
        val bundle = Bundle()
        bundle.putInt("type", position)
        fragment.arguments = bundle
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence = if (position == 0) "peliculas" else "series"
}
