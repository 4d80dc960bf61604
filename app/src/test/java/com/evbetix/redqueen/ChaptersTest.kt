/*
 * Drives the chapters screen end to end under Robolectric. A mock server serves a sources file,
 * the details screen's play button starts ChaptersActivity for a result, and the tests rebuild
 * that activity from the captured intent. The first test checks the season tabs and the episode
 * rows. It also checks that tapping an episode launches a player with its url, marks the row seen
 * on screen and in the database, and that reopening restores that state. The second test serves
 * nothing and expects a cancelled result that makes the details screen show a message. Both tests
 * require the temporary folder's sources files to be unchanged afterwards.
 */
package com.evbetix.redqueen

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chapters.EntryKey
import com.evbetix.redqueen.DetailsFixture.BASE
import com.evbetix.redqueen.database.DB
import com.evbetix.redqueen.ui.details.DetailsActivity
import com.evbetix.redqueen.ui.details.chapters.ChaptersActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChaptersTest {
    private var web: MockWebServer? = null

    @After
    fun stop() { web?.shutdown() }

    /**
     * Builds a sources document of two seasons with three chapters each, six entries in all.
     * Season s, chapter c points at BASE + v/s-c, so season 2, chapter 2 becomes BASE + v/2-2,
     * which the first test expects from the middle row of the second tab.
     */
    private val json = (1..2).flatMap { s -> (1..3).map { c ->
        """{"temporada":"$s","capitulo":"Capitulo $c","sources":[{"idioma":"Latino (Navegador)","url":"${BASE}v/$s-$c"}]}""" } }
        .joinToString(",", "{\"temporadas\":[", "]}")

    /** Opens series [id] and taps its play button, as the user does. */
    private fun play(id: String): Pair<DetailsActivity, ShadowActivity.IntentForResult> {
        // Type 1 opens the title as a series. The play button is clicked only once it is shown,
        // and the started result request is returned with the activity so its intent can build the
        // chapters screen.
        val d = DetailsFixture.open("/tv/$id?language=es", 1)
        val fab = d.findViewById<FloatingActionButton>(R.id.fab)
        waitFor { fab.isShown }
        fab.performClick()
        return d to shadowOf(d).nextStartedActivityForResult
    }

    private fun open(i: Intent) = Robolectric.buildActivity(ChaptersActivity::class.java, i).setup().get()

    /**
     * Picks a season page by its fragment's "season" argument; the fragment's root view is cast
     * straight to RecyclerView.
     */
    private fun rows(c: ChaptersActivity, season: String) =
        c.supportFragmentManager.fragments.first { it.arguments?.getString("season") == season }.requireView() as RecyclerView

    /** The downloaded sources files left in the temporary folder. */
    private fun sourceFiles() = File(System.getProperty("java.io.tmpdir")).list()!!.filter { it.startsWith("sources") }.toSet()

    /**
     * A row counts as seen when its name colour is anything other than -1, the int for opaque
     * white.
     */
    private fun seen(r: RecyclerView) = (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(R.id.name).currentTextColor != -1 }

    @Test
    fun twoSeasonsOfThreeChaptersAndAStartedChapterStaysSeen() {
        web = DetailsFixture.serve(mapOf("SourcesT/4242.json" to json))
        val before = sourceFiles()
        val started = play("4242").second
        var c = open(started.intent)
        val tabs = c.findViewById<TabLayout>(R.id.tabs)
        waitFor { tabs.tabCount == 2 }
        assertEquals("Dark", c.supportActionBar!!.title)
        assertEquals(listOf("Temporada 1", "Temporada 2"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        val episodes = listOf("Episodio 1", "Episodio 2", "Episodio 3")
        // Rows are bound asynchronously, so each check first waits for all three chapters.
        waitFor { texts(rows(c, "1")).size == 3 }
        assertEquals(episodes, texts(rows(c, "1")))
        tabs.getTabAt(1)!!.select()
        waitFor { texts(rows(c, "2")).size == 3 }
        assertEquals(episodes, texts(rows(c, "2")))
        assertEquals(listOf(false, false, false), seen(rows(c, "2")))
        // Tapping the middle row both starts the player with that chapter's url and marks it seen.
        rows(c, "2").getChildAt(1).performClick()
        assertEquals("${BASE}v/2-2", shadowOf(c).nextStartedActivity.getStringExtra("url"))
        waitFor { seen(rows(c, "2")) == listOf(false, true, false) }
        // The database key is built from the series id, the season string and the chapter number,
        // then hashed; the query runs on the IO dispatcher.
        waitFor { runBlocking(Dispatchers.IO) { DB.instance.itemDao.isSeen(EntryKey("4242", "2", 2).hash) } }
        // Reopening from the same intent checks that seen state is read back: only the middle row
        // of season 2 is seen, and season 1 stays unseen.
        c = open(started.intent)
        waitFor { c.supportFragmentManager.fragments.size == 2 && texts(rows(c, "2")).size == 3 }
        assertEquals(listOf(false, true, false), seen(rows(c, "2")))
        assertEquals(listOf(false, false, false), seen(rows(c, "1")))
        // Sources files written to the temporary folder during the run must be gone, so the set
        // equals the one taken before.
        assertEquals(before, sourceFiles())
    }

    @Test
    fun seriesWithoutSourcesFileClosesChaptersAndDetailsShowsTheSnackbar() {
        web = DetailsFixture.serve(emptyMap())
        val before = sourceFiles()
        val (d, started) = play("4343")
        val c = open(started.intent)
        waitFor { c.isFinishing }
        // Exactly two requests for the novels sources path of id 4343 are expected in this run.
        assertEquals(2, DetailsFixture.requested().count { it == "/storage/SourcesN/4343.json" })
        assertEquals(before, sourceFiles())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).resultCode)
        // The cancelled result is handed to the details screen by hand before waiting for its
        // message text.
        shadowOf(d).receiveResult(started.intent, shadowOf(c).resultCode, shadowOf(c).resultIntent)
        waitFor { "Contenido no agregado. Solicitalo" in texts(d.window.decorView) }
    }
}
