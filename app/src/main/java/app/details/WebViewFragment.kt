/*
 * Shows a WebView that loads the comments page for the details held in the activity-scoped view
 * model. onViewCreated configures the WebView and observes loadDetails(null), launching
 * loadPageCoroutine on each emission. Views are looked up through a per-id cache that is emptied
 * in onDestroyView, and a private client keeps every navigation inside the same WebView.
 */
package app.details

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.evbetix.redqueen.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebViewFragment : Fragment(R.layout.fragment_webview) {
    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Cache of looked-up views by id, valid only for the current view hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Scoped to the activity's ViewModelStore, so this fragment shares the same DetailsViewModel
     * instance as its host activity.
     */
    val viewModel: DetailsViewModel by createViewModelLazy(DetailsViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelProviderFactory })

    fun <T:View> findCachedView(id:Int):T? {
        // getOrPut treats a stored null as missing, so an id not found yet is looked up again next
        // time. The cast is unchecked, so a wrong T fails only where the result is used.
        return viewCache.getOrPut(id) { view?.findViewById(id) } as T?
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops cached views of a destroyed hierarchy from being returned after the
        // view is recreated.
        viewCache.clear()
    }



    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // The cast throws if the webview is absent, for example with the error layout; the
            // catch below takes it.
            val webView = findCachedView<WebView>(R.id.webview) as WebView
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            webView.isHorizontalScrollBarEnabled = true
            webView.settings.let {
                it.javaScriptEnabled = true
                it.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            webView.webViewClient = LoadUrlClient();
            // Observing with viewLifecycleOwner stops updates when the view is destroyed. Each
            // emitted value starts a new coroutine.
            viewModel.loadDetails(null).observe(viewLifecycleOwner, {
                lifecycleScope.launch(Dispatchers.Main) {
                    loadPageCoroutine(it)
                }
            })
        } catch (e:Exception) {
            e.localizedMessage
        }
    }


    /**
     * If the WebView layout fails to inflate, the error layout is shown instead.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return try {
            inflater.inflate(R.layout.fragment_webview, container, false)
        } catch (e:Exception) {
            inflater.inflate(R.layout.fragment_webview_error, container, false)
        }
    }


    /**
     * Returning true after loading the URL itself keeps link navigation inside this WebView
     * instead of handing it to another app.
     */
    private class LoadUrlClient() : WebViewClient() {
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The request-based overload, used from Android N, turns the request's URL into a
            // string and delegates to the string overload.
            return shouldOverrideUrlLoading(view, request?.url?.let { it.toString() })
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url ?: "")
            return true
        }
    }
}
