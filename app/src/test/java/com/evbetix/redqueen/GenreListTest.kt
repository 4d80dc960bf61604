/*
 * Tests the genre lists on the main screen against a fake list API. The API serves three pages of
 * twenty movies for any list id and logs each id:page asked. The first request for page 2 of list
 * 142602 fails once with a 500, so the test can check that the page is retried and that page 3 is
 * asked only after scrolling. The test also checks the tab titles per section, that novels show
 * one list without tabs, and that tapping a title starts details.
 */
package com.evbetix.redqueen

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.genre.ListFragment
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GenreListTest {
    private val asked = mutableListOf<String>()
    private var failPage2 = true
    private val srv = server { r ->
        val u = r.requestUrl!!
        if (!u.encodedPath.startsWith("/api/list/")) return@server null
        // The list id is the third path segment, after "api" and "list".
        val id = u.pathSegments[2]
        val page = u.queryParameter("page")!!.toInt()
        synchronized(asked) { asked += "$id:$page" }
        // The flag is cleared before the failure is returned, so the retry of page 2 succeeds.
        if (id == "142602" && page == 2 && failPage2) { failPage2 = false; return@server MockResponse().setResponseCode(500) }
        // Ids are page*100 + position: page 1 gives 101 to 120 and page 2 gives 201 to 220, so the
        // first item links to /movie/101.
        ok("""{"results":[${(1..20).joinToString(",") { """{"id":${page * 100 + it},"media_type":"movie","poster_path":"/p$it.jpg"}""" }}],"total_pages":3}""")
    }

    @After fun stop() = srv.shutdown()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The lists sit two fragment managers deep: under the nav host's first child fragment.
     */
    private fun lists(a: MainActivity) = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments[0].childFragmentManager.fragments.filterIsInstance<ListFragment>()

    private fun tabs(a: MainActivity) = a.findViewById<TabLayout>(R.id.tabs).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }


    private fun asked(id: String) = synchronized(asked) { asked.filter { it.startsWith("$id:") } }

    @Test
    fun moviesGenresPageOnScrollRetryAFailedPageAndOtherSectionsShowTheirGenres() {
        val a = start()
        assertEquals(listOf("Acción", "Infantiles", "Anime", "Terror", "Comedia", "Drama", "Doramas", "Documentales", "Cristianas"), tabs(a))
        val accion = lists(a).first { it.requireArguments().getString("genre") == "Acción" }
        val recycler = accion.requireView().findViewById<RecyclerView>(R.id.recycler)
        // 40 items means pages 1 and 2 are in, the second after its retry. So page 2 appears twice
        // in the log, and page 3 has not been asked yet.
        until { accion.adapter.itemCount == 40 }
        assertEquals(2, asked("142602").count { it == "142602:2" })
        assertFalse("142602:3" in asked("142602"))
        assertEquals("/movie/101?language=es", accion.adapter.snapshot()[0]!!.link)
        // Scrolling to the last item loads page 3, which brings the count to 60.
        recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
        until { accion.adapter.itemCount == 60 }
        assertEquals("142602:3", asked("142602").last())

        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_series, 0)
        until { tabs(a).size == 6 }
        assertEquals(listOf("Series", "Anime", "Animadas", "Clásicas", "Doramas", "Documentales"), tabs(a))
        // Waits until switching to series has asked for list 143028.
        until { asked("143028").isNotEmpty() }
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_novels, 0)
        until { asked("142698").isNotEmpty() }
        assertEquals(View.GONE, a.findViewById<TabLayout>(R.id.tabs).visibility)
        assertEquals(listOf("Novelas"), lists(a).map { it.requireArguments().getString("genre") })
    }

    @Test
    fun tappingATitleOpensItsDetails() {
        val a = start()
        val accion = lists(a).first { it.requireArguments().getString("genre") == "Acción" }
        val recycler = accion.requireView().findViewById<RecyclerView>(R.id.recycler)
        val started = openDetails(a, recycler, 1)
        assertEquals("/movie/101?language=es", started.getStringExtra("link"))
        // The poster path is served under /t/p/w600_and_h900_bestv2/ on the test host.
        assertEquals("http://127.0.0.1:8089/t/p/w600_and_h900_bestv2/p1.jpg", started.getStringExtra("image"))
        assertEquals(0, started.getIntExtra("type", -1))
    }
}
