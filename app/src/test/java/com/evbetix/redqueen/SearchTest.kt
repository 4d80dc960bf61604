/*
 * Exercises search from MainActivity's toolbar against a MockWebServer. The dispatcher answers
 * /api/ paths with an empty result and /site/search/<type> pages with HTML cards, and records each
 * type, query and page it is asked for. For "star", movie pages hold 20 cards and link to a next
 * page up to page 3, while tv pages hold 2 cards; any other query yields no cards. The test checks
 * the tabs, paging on scroll, the intent that opens details, an empty search and closing with
 * back.
 */
package com.evbetix.redqueen

import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.miguelcatalan.materialsearchview.MaterialSearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.search.ResultsFragment

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun toolbarSearchListsFilmsAndSeriesPagesOpensDetailsAndBackCloses() {
        // Written on the server's thread and read on the test thread, so both sides synchronize on
        // the list.
        val asked = mutableListOf<String>()
        val srv = server { r ->
            val u = r.requestUrl!!
            if (u.encodedPath.startsWith("/api/")) return@server ok("""{"results":[],"total_pages":1}""")
            if (!u.encodedPath.startsWith("/site/search/")) return@server null
            val type = u.pathSegments.last()
            val q = u.queryParameter("query")!!
            val page = u.queryParameter("page")!!.toInt()
            synchronized(asked) { asked += "$type:$q:$page" }
            // For example, "star" gives 20 movie cards per page and 2 tv cards; any other query
            // gives 0 cards.
            val n = if (q != "star") 0 else if (type == "movie") 20 else 2
            // Card ids are page*100 plus the card's index, so the first card of page 1 is 101,
            // giving /movie/101 and /img/101.jpg. Movie pages 1 and 2 carry a next link; page 3
            // does not.
            ok((1..n).joinToString("") { val i = page * 100 + it
                """<div class="card"><div class="poster"><a href="/$type/$i"><img src="/img/$i.jpg"></a></div></div>"""
            } + if (type == "movie" && page < 3) """<div class="pagination"><a rel="next" href="#">${page + 1}</a></div>""" else "")
        }
        try {
            val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val nav = a.findNavController(R.id.nav_host_fragment)
            a.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.search, 0)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(R.id.nav_search, nav.currentDestination!!.id)
            // The search screen is the first fragment held by the nav host's child fragment
            // manager.
            val root = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]
            val tabs = root.requireView().findViewById<TabLayout>(R.id.tabs)
            assertEquals(listOf("peliculas", "series"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            // Sorting by the "type" argument puts films first, and the destructuring relies on
            // that order.
            val (films, series) = root.childFragmentManager.fragments.filterIsInstance<ResultsFragment>()
                .sortedBy { it.requireArguments().getInt("type") }
            val search = a.findViewById<MaterialSearchView>(R.id.searchView)

            search.setQuery("star", true)
            // 40 films means two movie pages of 20 were loaded; the line below checks that no
            // third page was asked for yet.
            until { films.adapter.itemCount == 40 && series.adapter.itemCount == 2 }
            assertEquals(listOf("movie:star:1", "movie:star:2"), synchronized(asked) { asked.filter { it.startsWith("movie") } })
            assertEquals("/tv/101", series.adapter.currentList!![0]!!.link)
            val recycler = films.requireView().findViewById<RecyclerView>(R.id.recycler)
            // Scrolling to the last loaded row makes the list ask for page 3, which brings the
            // count to 60.
            recycler.scrollToPosition(39)
            until { films.adapter.itemCount == 60 }

            recycler.scrollToPosition(0)
            // Scrolls back first so that row 0 is bound when openDetails looks for its view
            // holder.
            val started = openDetails(a, recycler, 0)
            assertEquals("/movie/101", started.getStringExtra("link"))
            assertEquals("http://127.0.0.1:8089/img/101.jpg", started.getStringExtra("image"))
            assertEquals(0, started.getIntExtra("type", -1))

            search.setQuery("zzz", true)
            // An empty result and a list still loading both count 0 items, so this waits for both
            // lists to be set before checking the count.
            until { films.adapter.currentList != null && series.adapter.currentList != null }
            assertEquals(0, films.adapter.itemCount + series.adapter.itemCount)

            // Back first closes the open search view; the destination then returns to nav_movies.
            a.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(search.isSearchOpen)
            assertEquals(R.id.nav_movies, nav.currentDestination!!.id)
        } finally {
            srv.shutdown()
        }
    }
}
