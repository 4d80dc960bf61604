/*
 * Drives the whole app under Robolectric against a local catalogue server. It goes from the splash
 * through the optional sign-in to the main grid, then film details with favourite and share, then
 * a series with its chapters and its source and quality dialogs, and ends with favourites and a
 * search. Each step starts the next screen from the intent the previous one started, so the order
 * matters.
 */
package com.evbetix.redqueen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.genre.GenreAdapter
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.evbetix.redqueen.ui.details.chapters.ChaptersActivity
import com.google.android.material.navigation.NavigationView
import com.evbetix.redqueen.ui.details.DetailsActivity
import com.firebase.ui.auth.KickoffActivity
import com.miguelcatalan.materialsearchview.MaterialSearchView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.CatalogServer

/**
 * The README's start: the replacement server on 127.0.0.1:8089, then the app from SplashActivity, printing what
 * each screen shows. Not part of the test suite (run with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    /** What the screens show, printed at the end (the paging library prints its own lines meanwhile). */
    private val screen = mutableListOf<String>()

    /**
     * Writes a header, then each non-blank string that texts() returns for the window's root view.
     */
    private fun show(title: String, activity: Activity) {
        screen += "== $title (${activity.javaClass.simpleName})"
        texts(activity.window.decorView).filter { it.isNotBlank() }.forEach { screen += "   $it" }
    }

    /**
     * Depth-first search, parent before children. It returns every view of the given type, and a
     * view that matches is not searched further.
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** What [view] holds: nothing, the broken-image drawable, or a loaded picture. */
    private fun picture(view: ImageView): String = when (val drawable = view.drawable) {
        // Null means no drawable has been set yet. The error drawable is recognised by the
        // resource id it was created from, and any other drawable is reported with its size.
        null -> "empty"
        else -> if (shadowOf(drawable).createdFromResId == R.drawable.ic_image_broken) "broken image"
            else "picture ${drawable.intrinsicWidth}x${drawable.intrinsicHeight}"
    }

    /** Waits for the first shown card of [activity] to hold a drawable and prints it under [title]. */
    private fun card(title: String, activity: Activity) {
        // The lambda searches again on each call, so the wait sees cards bound after it began.
        // Only shown R.id.image views that have a drawable count.
        val image = { find(activity.window.decorView, ImageView::class.java).firstOrNull { it.id == R.id.image && it.isShown && it.drawable != null } }
        waitFor(20_000) { image() != null }
        screen += "== $title card: ${picture(image()!!)}"
    }

    /** Shows the open list dialog, then picks [text] in it and waits for the next dialog. */
    private fun choose(text: String) {
        val shown = dialog()
        waitFor { shown.getRecyclerView().childCount > 0 }
        screen += "== Dialog"
        texts(shown.window!!.decorView).filter { it.isNotBlank() }.forEach { screen += "   $it" }
        // Selects the row and then confirms, because the single-choice callback fires on the
        // positive button.
        shown.row(text).performClick()
        shown.getActionButton(WhichButton.POSITIVE).performClick()
        // An identity check: it waits until dialog() returns a different instance, which is the
        // next step's dialog.
        waitFor { dialog() !== shown }
    }

    @Test
    fun start() {
        // Serves stubs/server/catalog.json on port 8089, and the path is relative to the working
        // directory.
        val server = CatalogServer.start(8089, File("stubs/server/catalog.json"))
        // The finally block stops the server and prints the record even when a wait or a lookup
        // throws.
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            show("Splash", splash)
            // Advances the main looper by three seconds so the splash's delayed work can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            // The splash either starts sign-in for a result or starts the main screen directly.
            waitFor { shadowOf(splash).peekNextStartedActivityForResult() != null || shadowOf(splash).peekNextStartedActivity() != null }
            // Sign-in branch only: clicks the first button of the sign-in screen, feeds its result
            // back to the splash, then waits for the splash's next start.
            shadowOf(splash).nextStartedActivityForResult?.let { signIn ->
                shadowOf(splash).nextStartedActivity // the same start, from the list of all starts
                val kickoff = Robolectric.buildActivity(KickoffActivity::class.java, signIn.intent).setup().get()
                show("Sign-in", kickoff)
                find(kickoff.window.decorView, Button::class.java).first().performClick()
                shadowOf(splash).receiveResult(signIn.intent, shadowOf(kickoff).resultCode, shadowOf(kickoff).resultIntent)
                waitFor { shadowOf(splash).peekNextStartedActivity() != null }
            }
            // The controller is kept so that the main screen can be paused and resumed later.
            val mainScreen = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
            val main = mainScreen.get()
            val grid = { find(main.window.decorView, RecyclerView::class.java).firstOrNull { it.isShown } }
            // The grid's adapter is a ConcatAdapter, and its GenreAdapter part holds the loaded
            // posters, so an empty snapshot means nothing has loaded yet.
            val posters = { ((grid()?.adapter as? ConcatAdapter)?.adapters?.firstOrNull { it is GenreAdapter } as? GenreAdapter)?.snapshot()?.items.orEmpty() }
            waitFor(20_000) { posters().isNotEmpty() }
            show("Main", main)
            posters().forEach { screen += "   poster ${it.link}" }
            card("Películas", main)
            main.window.decorView.findViewById<View>(R.id.card).performClick()
            val details = Robolectric.buildActivity(DetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            val menu = details.findViewById<Toolbar>(R.id.toolbar).menu
            val (poster, cover) = listOf(R.id.image, R.id.coverImage).map { details.findViewById<ImageView>(it) }
            // Waits until the menu is inflated and both images hold a drawable, whether loaded or
            // broken.
            waitFor { menu.findItem(R.id.addFav) != null && poster.drawable != null && cover.drawable != null }
            show("Details", details)
            screen += "   poster: ${picture(poster)}, cover: ${picture(cover)}"
            menu.performIdentifierAction(R.id.addFav, 0)
            menu.performIdentifierAction(R.id.share, 0)
            waitFor { shadowOf(details).peekNextStartedActivity() != null }
            // The share goes through a chooser, so the real intent is the chooser's EXTRA_INTENT.
            shadowOf(details).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let {
                screen += "== Compartir: ${it.getStringExtra(Intent.EXTRA_TEXT)} ${it.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)}"
            }
            mainScreen.pause().resume() // back from the details screen
            // Switches the drawer to series, and the wait passes once any poster has the type
            // "tv".
            main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_series, 0)
            waitFor(20_000) { posters().any { it.type == "tv" } }
            waitFor { main.window.decorView.findViewById<View>(R.id.card) != null }
            show("Series", main)
            posters().forEach { screen += "   poster ${it.link}" }
            main.window.decorView.findViewById<View>(R.id.card).performClick()
            val series = Robolectric.buildActivity(DetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            waitFor { series.findViewById<View>(R.id.fab).isShown }
            show("Details", series)
            series.findViewById<View>(R.id.fab).performClick()
            // The chapters screen is started for a result, so its intent is read from that list.
            val chapters = Robolectric.buildActivity(ChaptersActivity::class.java, shadowOf(series).nextStartedActivityForResult.intent).setup().get()
            waitFor { (chapters.findViewById<RecyclerView>(R.id.recycler)?.childCount ?: 0) > 0 }
            show("Chapters", chapters)
            // Taps the first chapter, and the next two dialogs are answered by their row text.
            chapters.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).findViewById<View>(R.id.root).performClick()
            choose("Subtitulado")
            choose("720p")
            // After the quality pick, the options list is printed instead of being chosen from.
            waitFor { dialog().getRecyclerView().childCount > 0 }
            dialog().also { screen += "== Options"; texts(it.getRecyclerView()).forEach { text -> screen += "   $text" } }
            main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_favs, 0)
            card("Favoritos", main)
            main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.search, 0)
            // Passing true submits the query, so the results load into the grid.
            main.findViewById<MaterialSearchView>(R.id.searchView).setQuery("star", true)
            card("Search \"star\"", main)
        } finally {
            server.stop()
            println(screen.joinToString("\n", "\n=== What the app showed ===\n"))
        }
    }
}
