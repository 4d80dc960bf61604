/*
 * Checks that the favourites grid on the main screen follows changes made on the details screen.
 * One MainActivity is built lazily, then paused and stopped while a details activity adds or
 * removes a favourite, and restarted afterwards. This means the grid must refresh on return. shown
 * waits for the adapter count, lays the grid out so its children exist, and clicks each card to
 * read the link it opens. The test starts from an emptied database and also checks the grid after
 * search is opened and closed.
 */
package com.evbetix.redqueen

import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.evbetix.redqueen.database.DB
import com.evbetix.redqueen.ui.details.DetailsActivity
import com.google.android.material.navigation.NavigationView
import com.miguelcatalan.materialsearchview.MaterialSearchView
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import viewmodel.ActivityViewModel

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    private val site = "http://127.0.0.1:8089/"
    /**
     * Lazy, so the activity is first built on its first use, after the server and database are
     * ready.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    /**
     * A getter rather than a stored view, because the grid view can be replaced, as the search
     * step shows.
     */
    private val grid get() = main.get().findViewById<RecyclerView>(R.id.recycler)

    private fun details(id: Int) = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java)
        .putExtra("link", "/movie/$id?language=es").putExtra("image", "${site}p$id.png").putExtra("type", 0)

    /** Leaves the main screen for [intent]'s details, taps menu item [tap] once it shows, waits for [then], comes back. */
    private fun onDetails(intent: Intent, tap: Int, then: Int) {
        // The main screen is paused and stopped before the details screen is built, then restarted
        // after the details screen is destroyed, as in a real visit.
        main.pause().stop()
        val c = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup()
        val menu = c.get().findViewById<Toolbar>(R.id.toolbar).menu
        // The details menu fills only after loading, so the test waits for the item before
        // tapping, then waits for the opposite item to confirm the change.
        waitFor { menu.findItem(tap) != null }
        menu.performIdentifierAction(tap, 0)
        waitFor { menu.findItem(then) != null }
        c.pause().stop().destroy()
        main.restart().start().resume()
    }

    /** Links opened by tapping each card of the favourites grid, once it holds [count] items. */
    private fun shown(count: Int): List<String> {
        waitFor { (grid.adapter as? ActivityViewModel)?.itemCount == count }
        // Without a measure and layout pass, the RecyclerView has no child views to click.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        return (0 until grid.childCount).map {
            grid.getChildAt(it).performClick()
            // nextStartedActivity consumes the intent, so each click reads its own.
            shadowOf(main.get()).nextStartedActivity.getStringExtra("link")!!
        }
    }

    @Test
    fun favouritesFollowTheDetailsScreensAndOpenTheirDetails() {
        val server = server { r ->
            Regex("/site/movie/(\\d+)").find(r.path!!)?.let {
                ok("<html><head><meta name=\"twitter:image\" content=\"${site}c.jpg\"></head>" +
                    "<body><div class=\"title\"><h2>Peli ${it.groupValues[1]}</h2></div></body></html>")
            }
        }
        try {
            // Builds the database only if nothing has yet; the clear runs on a worker thread
            // because Room rejects main-thread queries.
            if (!DB.isInitialized()) DB.instance = Room.databaseBuilder(RuntimeEnvironment.getApplication(), DB::class.java, "database").build()
            thread { DB.instance.clearAllTables() }.join()
            main.get().findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_favs, 0)
            assertEquals(emptyList<String>(), shown(0))

            onDetails(details(1), R.id.addFav, R.id.removeFav)
            onDetails(details(2), R.id.addFav, R.id.removeFav)
            // Cards follow the order in which the titles were added.
            assertEquals(listOf("/movie/1?language=es", "/movie/2?language=es"), shown(2))

            grid.getChildAt(0).performClick()
            val open = shadowOf(main.get()).nextStartedActivity
            assertEquals(DetailsActivity::class.java.name, open.component!!.className)
            // The reopened details intent carries the image saved with the favourite, and type 0.
            assertEquals("${site}p1.png", open.getStringExtra("image"))
            assertEquals(0, open.getIntExtra("type", -1))
            onDetails(open, R.id.removeFav, R.id.addFav)
            assertEquals(listOf("/movie/2?language=es"), shown(1))

            // Back from search (favourites stay on the back stack): the new view gets the grid again.
            val old = grid
            val search = main.get().findViewById<MaterialSearchView>(R.id.searchView)
            search.showSearch()
            shadowOf(Looper.getMainLooper()).idle()
            search.closeSearch()
            assertEquals(listOf("/movie/2?language=es"), shown(1))
            // Closing search gives a new grid view, which must still show the remaining favourite.
            assertNotSame(old, grid)
        } finally {
            server.shutdown()
        }
    }
}
