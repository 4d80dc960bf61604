/*
 * Builds one page per season of a SeasonMap, and each SeasonFragment learns its season from the
 * "season" argument.
 */
package app.chapters2

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.chapters.SeasonMap

/** One SeasonFragment per season of [map], in the map's order. */
class SeasonPagerAdapter(fm: FragmentManager, map: SeasonMap) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The keys are copied once here, so later changes to the map do not change the pages.
     */
    private val seasons = map.seasons.keys.toList()

    override fun getCount() = seasons.size

    override fun getItem(position: Int): Fragment = SeasonFragment().apply { arguments = bundleOf("season" to seasons[position]) }

    override fun getPageTitle(position: Int) = "Temporada ${seasons[position]}"
}
