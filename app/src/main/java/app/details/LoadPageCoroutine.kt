/*
 * For non-null details, builds the comments URL from the view model's link off the main thread and
 * loads it into the fragment's cached WebView.
 */
package app.details

import android.webkit.WebView
import com.evbetix.redqueen.R
import com.evbetix.redqueen.sources.ItemDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WebViewFragment.loadPageCoroutine(details: ItemDetails?) {
    if (details != null) {
        val webView:WebView? = findCachedView<WebView>(R.id.webview)
        val link:String = viewModel.link
        val comments = withContext(Dispatchers.IO) {
            CommentsUrlLoader(link).load()
        }
        // Requires the webview view to exist; the !! throws otherwise.
        webView!!.loadUrl(comments)
    }
}
