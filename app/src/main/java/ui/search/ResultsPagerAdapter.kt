package ui.search

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.h0_2

class ResultsPagerAdapter(fm: FragmentManager) :
    h0_2(fm, 1) {
    override fun c(): Int = 2

    /**
     * Each call builds a new ResultsFragment whose "type" argument is the position itself.
     */
    override fun k(position: Int): Fragment {
        val fragment = ResultsFragment()
        val bundle = Bundle()
        bundle.putInt("type", position)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Position 0 is "peliculas"; every other position is "series".
     */
    override fun d(position: Int): CharSequence = if (position == 0) "peliculas" else "series"
}
