/*
 * Fetches a page's HTML in one of two ways: by loading it in a WebView and reading the DOM after
 * its scripts ran, or by a plain Jsoup request.
 */
package extraction

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import knf.work.tools.decoder.WebJS
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import media.decoder.WebJsRunnable
import org.jsoup.Jsoup

object LinkResolver {
    /** Page HTML after it loaded in a WebView and its scripts ran; main thread only. Null after 20 s. */
    suspend fun resolve(context: Context, url: String): String? {
        val web = WebJS(context)
        return try {
            withTimeoutOrNull(20_000) {
                // The script's result resumes the coroutine. resultCallback is cleared first, so a
                // later page finish cannot resume it a second time.
                suspendCancellableCoroutine<String> { cont ->
                    web.resultCallback = { web.resultCallback = null; cont.resume(it) }
                    web.webView.webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView, u: String) =
                            WebJsRunnable(web, "document.documentElement.outerHTML").run()
                    }
                    web.webView.loadUrl(url)
                }
            }
        } finally {
            // Runs on success, on timeout and on cancellation alike, so the WebView is released on
            // every path.
            web.webView.destroy()
        }
    }

    fun fetchPage(url: String): String = Jsoup.connect(url).ignoreContentType(true).execute().body()

    fun fetchHtml(url: String) = fetchPage(url)
}
