/*
 * Hosts search results as swipeable pages: the pager gets its adapter, then the tab strip is bound
 * to the same pager.
 */
package com.evbetix.redqueen.ui.search

import ui.search.ResultsPagerAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.evbetix.redqueen.R

class SearchRootFragment : Fragment(R.layout.fragment_search) {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = requireView().findViewById<ViewPager>(R.id.pager)

        // childFragmentManager ties the page fragments to this fragment, not the activity.
        pager.adapter = ResultsPagerAdapter(childFragmentManager)
        // The tabs are filled from the pager adapter's page titles.
        requireView().findViewById<TabLayout>(R.id.tabs)
            .setupWithViewPager(requireView().findViewById(R.id.pager))
    }

}
