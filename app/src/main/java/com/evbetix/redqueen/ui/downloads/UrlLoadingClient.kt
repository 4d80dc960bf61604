/*
 * Loads requested links into the same WebView and returns true on every path, so navigation is not
 * handed to another app.
 */
package com.evbetix.redqueen.ui.downloads

import android.webkit.WebView
import android.webkit.WebViewClient

class UrlLoadingClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        view?.let {
            if (url == null) return true
            view.loadUrl(url)
        }
        return true
    }

}
