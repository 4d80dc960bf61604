/*
 * Full-screen WebView activity that opens the "url" extra, or about:blank when none is given.
 * JavaScript is on, and UrlLoadingClient keeps link navigation inside the view. Back presses step
 * through the page history before leaving the activity.
 */
package com.evbetix.redqueen.ui.downloads

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.evbetix.redqueen.R

class EmbedBrowser : AppCompatActivity() {

    /**
     * Back first steps through the page history, and the dispatcher's back runs only once no earlier page remains.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)

        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).webViewClient = UrlLoadingClient()
        findViewById<WebView>(R.id.webview).loadUrl(intent.getStringExtra("url") ?: "about:blank")

        // Content is laid out behind the status and navigation bars and both bars are hidden.
        // IMMERSIVE_STICKY lets an edge swipe show them only briefly.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

    }
}
