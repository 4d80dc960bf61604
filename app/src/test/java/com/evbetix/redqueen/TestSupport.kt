package com.evbetix.redqueen

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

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
