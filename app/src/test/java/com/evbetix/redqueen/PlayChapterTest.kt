/*
 * Drives the chapter-playing flow under Robolectric against a MockWebServer on port 8089.
 * startChapter serves a series whose chapter 1 has the given sources, lets the splash build the
 * database, opens ChaptersActivity and taps that one chapter. Each test then follows what the tap
 * leads to: the source dialog, the quality dialog and the action sheet, or the browser or report
 * paths. Results are checked through started intents, toasts and dialog texts. web keeps the
 * server so that stop can shut it down after every test.
 */
package com.evbetix.redqueen

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.evbetix.redqueen.ui.details.chapters.ChaptersActivity
import com.evbetix.redqueen.ui.downloads.EmbedBrowser
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayChapterTest {
    /**
     * Base URL of the mock server; the port matches the fixed 8089 that server() listens on.
     */
    private val h = "http://127.0.0.1:8089"
    /**
     * Set only by startChapter. After each test it is shut down so the next test can bind port
     * 8089 again.
     */
    private var web: MockWebServer? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() { web?.shutdown() }

    /**
     * The non-empty texts of the visible views in a dialog's window, in layout order; it reads the
     * latest dialog by default.
     */
    private fun shown(d: MaterialDialog = dialog()) = texts(d.window!!.decorView).filter { it.isNotEmpty() }
    /**
     * Taps the list row showing text, then the positive button, then runs the main looper so the
     * dialog's selection callback has run before returning.
     */
    private fun MaterialDialog.choose(text: String) {
        row(text).performClick(); getActionButton(WhichButton.POSITIVE).performClick(); idle()
    }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the chapters of a series whose chapter 1 has [sources] and clicks that chapter. */
    private fun startChapter(vararg sources: String, pages: Map<String, String> = emptyMap()): Activity {
        val json = sources.joinToString(",") { """{"idioma":"${it.substringBefore('=')}","url":"$h/${it.substringAfter('=')}"}""" }
        // The series file gives season 1 with a single chapter. Any other path is looked up in
        // pages without its leading slash. An unknown path yields null, and server() answers that
        // with 404.
        web = server { r ->
            val p = r.path!!
            if (p == "/storage/SourcesT/s1.json") ok("""{"temporadas":[{"temporada":"1","capitulo":"Capitulo 1","sources":[$json]}]}""")
            else pages[p.removePrefix("/")]?.let { ok(it) }
        }
        Robolectric.buildActivity(SplashActivity::class.java).create() // the app's start builds the database
        // The id "s1" matches the served /storage/SourcesT/s1.json. The name "Serie" is what later
        // appears in "Serie T1 C1".
        val intent = Intent(app, ChaptersActivity::class.java).putExtra("id", "s1").putExtra("name", "Serie").putExtra("type", 1)
        val activity = Robolectric.buildActivity(ChaptersActivity::class.java, intent).setup().get()
        lateinit var list: RecyclerView
        // Chapters load asynchronously, so this polls until the list exists and holds exactly one
        // row, capturing the list on the way.
        waitFor { activity.findViewById<RecyclerView>(R.id.recycler)?.also { list = it }?.childCount == 1 }
        // Taps the row's root view; idle then runs the work that the tap posted to the main
        // looper.
        list.getChildAt(0).findViewById<View>(R.id.root).performClick()
        idle()
        return activity
    }

    @Test
    fun chapterWithTwoSourcesResolvesIntoQualitiesAndPlaysThePickedOne() {
        // Only the abc source gets an API page, because the test picks Latino. That page lists two
        // qualities, each pointing back at the mock server.
        val activity = startChapter("Latino=fembed.com/v/abc", "Subtitulado=fembed.com/v/def", pages = mapOf(
            "fembed.com/api/source/abc" to """{"success":true,"data":[{"label":"480p","file":"$h/v/480.mp4"},{"label":"720p","file":"$h/v/720.mp4"}]}"""))
        // Kept so that the wait below can spot the next dialog by identity.
        val sources = dialog()
        // The title comes first, then the sources in the order startChapter was given them.
        assertEquals(listOf("Selecciona", "Latino", "Subtitulado"), shown().take(3))
        sources.choose("Latino")
        // Choosing Latino resolves its link into qualities, and a new dialog appears only once
        // that is done.
        waitFor { dialog() !== sources }
        val picker = dialog()
        // The qualities appear in the order the API page lists them.
        assertEquals(listOf("Selecciona calidad", "480p", "720p"), shown().take(3))
        picker.choose("720p")
        val sheet = dialog()
        assertEquals(listOf("Reproducir", "Enviar a Chromecast", "Enviar a Smart TV", "Descargar"), texts(sheet.getRecyclerView()))
        // With use_rec_player (default true) and no dgplayer installed, the store page opens and the sheet stays.
        sheet.row("Reproducir").performClick()
        assertEquals("market://details?id=com.dgdev.dgplayer", shadowOf(app).nextStartedActivity.dataString)
        assertTrue(sheet.isShowing)
        // commit() writes at once, so the next click already reads use_rec_player as false.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_rec_player", false).commit()
        sheet.row("Reproducir").performClick()
        // The player is offered through a chooser that wraps the ACTION_VIEW intent for the picked
        // 720p file.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW to "$h/v/720.mp4", view.action to view.dataString)
        // The title is built from the series name, season 1 and chapter 1.
        assertEquals("Serie T1 C1", view.getStringExtra("title"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the sheet slides out
        assertTrue(!sheet.isShowing)
        // The started chapter takes the seen colour.
        val title = activity.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).findViewById<TextView>(R.id.name)
        // Polls until the row's title colour equals colorPrimary, since the change is not checked
        // to be immediate.
        waitFor { title.currentTextColor == ContextCompat.getColor(app, R.color.colorPrimary) }
    }

    @Test
    fun smartTvAppThatCannotStartShowsAnError() {
        // With one source and one quality, the test waits for the next dialog and expects it to
        // offer "Enviar a Smart TV".
        startChapter("Latino=fembed.com/v/abc", pages = mapOf(
            "fembed.com/api/source/abc" to """{"success":true,"data":[{"label":"720p","file":"$h/v/720.mp4"}]}"""))
        // Marks this package as installed, so the app's check for the Smart TV app passes.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.instantbits.cast.webvideo" })
        shadowOf(app).checkActivities(true) // the installed app has no activity that takes the video
        waitFor { ShadowDialog.getLatestDialog() != null }
        dialog().row("Enviar a Smart TV").performClick()
        // Polls because the toast appears only after the failed start.
        waitFor { ShadowToast.getTextOfLatestToast() == "Error al iniciar app" }
    }

    @Test
    fun linkNoExtractorTakesOpensTheInAppBrowser() {
        // No page is served for this link, and no extractor takes this host.
        startChapter("Latino=unknown.host/e/1")
        // nextStartedActivity removes the intent it returns, so the first non-null result has to
        // be kept in i, not read again.
        val started = shadowOf(app).let { s -> var i: Intent? = null; waitFor { s.nextStartedActivity?.also { i = it } != null }; i!! }
        assertEquals(EmbedBrowser::class.java.name, started.component!!.className)
        assertEquals("$h/unknown.host/e/1", started.getStringExtra("url"))
    }

    @Test
    fun hostPageWithoutVideoOffersAReport() {
        // The link names embed-abc.html, while the page is served at upstream.to/abc.html. Its
        // body has no video, which leads to the report dialog.
        startChapter("Latino=upstream.to/embed-abc.html", pages = mapOf("upstream.to/abc.html" to "<html>File not found</html>"))
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals(listOf("Enlace dañado", "Parece que este enlace está dañado, ¿Desea reportarlo?"), shown().take(2))
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        // The report goes out through a chooser wrapping a mail intent. Its text ends with the
        // chapter label and the full link.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Enlace: Serie T1 C1 ($h/upstream.to/embed-abc.html)"))
    }
}
