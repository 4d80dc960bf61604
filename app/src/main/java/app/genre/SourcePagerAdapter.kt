/*
 * Maps each genre to a tab page: the title is the genre name, and the page is a ListFragment whose
 * arguments carry the genre's id, type and name. Only the visible page is resumed.
 */
package app.genre

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.chapters.Genre

class SourcePagerAdapter(
    fm: FragmentManager,
    private val sources: List<Genre>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getPageTitle(position: Int) = sources[position].name

    override fun getItem(position: Int): Fragment = ListFragment().apply {
        val source = sources[position]
        arguments = Bundle().apply {
            putString("id", source.id)
            putInt("type", source.type)
            putString("genre", source.name)
        }
    }

    override fun getCount() = sources.size
}
