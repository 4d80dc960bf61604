/*
 * Fakes a catalogue site and Storage for the details screen and tests that screen against it.
 * DetailsFixture keeps a shared log of request paths, guarded by synchronized blocks. It answers
 * image paths with a small PNG and /site/ paths with HTML carrying a title, synopsis, poster and
 * cover. Other paths are looked up in a map of Storage files keyed without the /storage/ prefix.
 * serve must run before open, because it clears the log that requested() later reads. The tests
 * cover a series with a play button, a film's favourite and share actions, the fallback from
 * series to novels sources, and a page that fails to load.
 */
package com.evbetix.redqueen

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.chapters.FavItem
import com.evbetix.redqueen.database.DB
import com.evbetix.redqueen.ui.details.DetailsActivity
import com.evbetix.redqueen.ui.details.chapters.ChaptersActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A catalogue site and Storage for the details and chapters screens. */
object DetailsFixture {
    /**
     * Every URL built in the fixture starts with this address.
     */
    const val BASE = "http://127.0.0.1:8089/"
    /**
     * The server thread appends request paths while tests read them, so every access goes through
     * synchronized(paths).
     */
    val paths = mutableListOf<String>()
    /**
     * Bytes served for every image path, so the image views get a drawable.
     */
    private val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==", 0)

    /**
     * The twitter:image meta tag gives the cover, the image_content img's data-src gives the
     * poster, and the h2 and overview paragraph give the name and synopsis.
     */
    fun page(name: String) = """<html><head><meta name="twitter:image" content="${BASE}img/w780/c.png"></head><body>
<div class="image_content"><img data-src="${BASE}img/w300_and_h450_bestv2/p.png"></div>
<div class="title"><h2>$name</h2></div><div class="overview"><p>Sinopsis de $name</p></div></body></html>"""

    /** Serves details pages (404 for [failing]), images and the Storage [files]. */
    fun serve(files: Map<String, String>, failing: String? = null): MockWebServer {
        // The object outlives each test, so clearing here keeps requested() to the current test's
        // paths.
        synchronized(paths) { paths.clear() }
        return server { r ->
            val p = r.path!!
            synchronized(paths) { paths += p }
            when {
                // Image requests may come under either /img/ or /t/p/.
                p.startsWith("/img/") || p.startsWith("/t/p/") -> MockResponse().setBody(Buffer().write(png))
                // Checked before the /site/ branch, so one details page can be made to fail while
                // the others still load.
                p == failing -> null
                // Paths containing /tv/ get the series title; all others get the film title.
                p.startsWith("/site/") -> ok(page(if (p.contains("/tv/")) "Dark" else "Matrix"))
                else -> files[p.removePrefix("/storage/")]?.let(::ok)
            }
        }
    }

    /**
     * Returns a copy, so callers can iterate while the server keeps appending.
     */
    fun requested() = synchronized(paths) { paths.toList() }

    /** Opens a title the way app.genre.ItemClickListener does. */
    fun open(link: String, type: Int): DetailsActivity = Robolectric.buildActivity(DetailsActivity::class.java,
        Intent().setClassName("com.evbetix.redqueen", DetailsActivity::class.java.name)
            .putExtra("link", link).putExtra("image", "${BASE}img/poster.png").putExtra("type", type)).setup().get()

    /**
     * Item ids of the toolbar menu in order, hidden ones included; the list is empty until the
     * screen fills the menu.
     */
    fun menu(a: DetailsActivity) = a.findViewById<Toolbar>(R.id.toolbar).menu.let { m -> (0 until m.size()).map { m.getItem(it).itemId } }

    /**
     * Needs both a name and a non-empty menu, so a page that failed to load never satisfies it.
     */
    fun loaded(a: DetailsActivity) = waitFor { a.findViewById<TextView>(R.id.name).text.isNotEmpty() && menu(a).isNotEmpty() }
}

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    private var web: MockWebServer? = null

    @After
    fun stop() { web?.shutdown() }

    @Test
    fun seriesShowsPosterNameSynopsisAndThePlayButtonOpensChapters() {
        web = DetailsFixture.serve(mapOf("SourcesT/42.json" to "{\"temporadas\":[]}"))
        val a = DetailsFixture.open("/tv/42?language=es", 1)
        DetailsFixture.loaded(a)
        assertEquals("Dark", a.findViewById<TextView>(R.id.name).text)
        assertEquals("Sinopsis de Dark", a.findViewById<TextView>(R.id.sinopsis).text)
        waitFor { a.findViewById<ImageView>(R.id.image).drawable != null && a.findViewById<ImageView>(R.id.coverImage).drawable != null }
        // A series checks SourcesT; with a file found there, the play button is shown.
        assertTrue(DetailsFixture.requested().containsAll(listOf("/site/tv/42?language=es", "/storage/SourcesT/42.json")))
        a.findViewById<FloatingActionButton>(R.id.fab).also { assertTrue(it.isShown) }.performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        // The request code under which the chapters screen's result comes back.
        assertEquals(6698, started.requestCode)
        assertEquals(ChaptersActivity::class.java.name, started.intent.component!!.className)
        assertEquals(listOf("42", "Dark", 1), started.intent.run { listOf(getStringExtra("id"), getStringExtra("name"), getIntExtra("type", 0)) })
    }

    @Test
    fun filmHasNoPlayButtonAndFavouriteAndShareWork() {
        val link = "/movie/77?language=es"
        // The favourite can survive from an earlier test in the same database, so it is removed
        // first, but only when the database already exists.
        if (DB.isInitialized()) runBlocking { DB.instance.genreDao.delete(FavItem(link, "", 0, "")) }
        web = DetailsFixture.serve(emptyMap())
        val a = DetailsFixture.open(link, 0)
        DetailsFixture.loaded(a)
        // A film checks SourcesM; with no file served, the play button stays hidden.
        assertTrue("/storage/SourcesM/77.json" in DetailsFixture.requested())
        assertNotEquals(View.VISIBLE, a.findViewById<FloatingActionButton>(R.id.fab).visibility)
        val menu = a.findViewById<Toolbar>(R.id.toolbar).menu
        // Before the title becomes a favourite, only add-favourite and share are visible.
        assertEquals(listOf(R.id.addFav, R.id.share), DetailsFixture.menu(a).filter { menu.findItem(it).isVisible })
        menu.performIdentifierAction(R.id.addFav, 0)
        waitFor { R.id.removeFav in DetailsFixture.menu(a) }
        // The stored row takes its name from the page and its image from the intent's "image"
        // extra, not from the page's cover.
        assertEquals(listOf("Matrix", "${DetailsFixture.BASE}img/poster.png"), DB.instance.openHelper.readableDatabase
            .query("SELECT name, image FROM FavItem WHERE link = ?", arrayOf(link)).use { it.moveToFirst(); listOf(it.getString(0), it.getString(1)) })
        menu.performIdentifierAction(R.id.removeFav, 0)
        waitFor { R.id.addFav in DetailsFixture.menu(a) }
        assertFalse(runBlocking { DB.instance.genreDao.isFavorite(link) })
        // Share attaches the loaded image, so it waits for the drawable first.
        waitFor { a.findViewById<ImageView>(R.id.image).drawable != null }
        menu.performIdentifierAction(R.id.share, 0)
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val send = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text carries the title's link URL-encoded as the data parameter:
        // "/movie/77?language=es" becomes "%2Fmovie%2F77%3Flanguage%3Des".
        assertEquals("http://media.example/share?data=%2Fmovie%2F77%3Flanguage%3Des", send.getStringExtra(Intent.EXTRA_TEXT))
        // The image is sent as a content URI through the app's file provider.
        assertEquals("com.evbetix.redqueen.fileprovider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    fun seriesSourcesCheckFallsBackToNovelsAndAFailedPageLeavesNoMenu() {
        // Series 5 has only a novels file, and series 6's details page fails.
        web = DetailsFixture.serve(mapOf("SourcesN/5.json" to "{\"seasons\":[]}"), failing = "/site/tv/6?language=es")
        DetailsFixture.loaded(DetailsFixture.open("/tv/5?language=es", 1))
        // A series asks SourcesT first and, finding nothing, falls back to SourcesN, in that
        // order.
        assertEquals(listOf("/storage/SourcesT/5.json", "/storage/SourcesN/5.json"),
            DetailsFixture.requested().filter { it.startsWith("/storage/") })
        val a = DetailsFixture.open("/tv/6?language=es", 1)
        waitFor { "/site/tv/6?language=es" in DetailsFixture.requested() }
        // A failure changes nothing to wait for, so the main looper is idled 20 times with 20 ms
        // sleeps, about 400 ms in all.
        repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        // With no page, the menu stays empty and the name blank, yet the screen is not closed.
        assertEquals(emptyList<Int>(), DetailsFixture.menu(a))
        assertEquals("", a.findViewById<TextView>(R.id.name).text.toString())
        assertFalse(a.isFinishing)
    }
}
