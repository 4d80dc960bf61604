/*
 * Builds a tabbed pager from the genres a subclass returns, with each genre becoming a
 * ListFragment page. The tab strip is fixed for up to four tabs, scrollable beyond that, and
 * hidden when there is only one.
 */
package app.genre

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chapters.Genre
import com.google.android.material.tabs.TabLayout
import com.evbetix.redqueen.R

abstract class SourceFragment : Fragment(R.layout.fragment_source) {

    abstract fun createSources(): List<Genre>

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val pager = view.findViewById<ViewPager>(R.id.pager)
        val adapter = SourcePagerAdapter(childFragmentManager, createSources().also { sources ->
            view.findViewById<TabLayout>(R.id.tabs).setTabMode(if (sources.size <= 4) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE)
        })
        pager.adapter = adapter
        // The count comes from a second createSources call, so this branch assumes both calls
        // return lists of the same size.
        if (createSources().size == 1) {
            requireView().findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
        } else {
            requireView().findViewById<ViewPager>(R.id.pager).setOffscreenPageLimit(10)
            requireView().findViewById<TabLayout>(R.id.tabs)
                .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.pager))
        }
    }
}
