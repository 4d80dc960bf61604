package com.evbetix.redqueen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evbetix.redqueen.ui.details.DetailsActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Texts of the visible TextViews under [view], in layout order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Runs the main looper (and lets background threads work) until [done] holds. */
fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Like [waitFor], but also moves the main clock on, so that layout frames and short delays run. */
fun until(done: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

/** Taps the card at [position] of [recycler] in [activity] and returns the details screen's start. */
fun openDetails(activity: Activity, recycler: RecyclerView, position: Int): Intent {
    until { recycler.findViewHolderForAdapterPosition(position) != null }
    recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.card).performClick()
    return shadowOf(activity).nextStartedActivity.also {
        assertEquals(DetailsActivity::class.java.name, it.component!!.className)
    }
}

/** The material dialog shown last. */
fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

/** The row of this list dialog that shows [text]. */
fun MaterialDialog.row(text: String): View = getRecyclerView().let { rv ->
    (0 until rv.childCount).map { rv.getChildAt(it) }.first { text in texts(it) }
}

/** A MockWebServer on the port the app's server settings name, answering through [answer] (404 on null). */
fun server(answer: (RecordedRequest) -> MockResponse?): MockWebServer = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) = answer(request) ?: MockResponse().setResponseCode(404)
    }
    start(8089)
}

fun ok(body: String) = MockResponse().setBody(body)

fun signIn(name: String = "Ana", email: String = "ana@example.org") {
    FirebaseAuth.getInstance().updateCurrentUser(FirebaseUser("u1", name, email, Uri.parse("http://127.0.0.1:8089/a.png")))
}
