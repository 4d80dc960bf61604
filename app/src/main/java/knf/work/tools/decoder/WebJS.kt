/*
 * Runs a JavaScript-enabled WebView whose pages can call myInterface.returnResult(string). Each
 * call goes to whatever resultCallback holds at that moment, or is dropped when it is null.
 */
package knf.work.tools.decoder

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.Keep

class WebJS(context: Context) {

    val webView = WebView(context)
    /**
     * Can be set or swapped after construction, because the bridge reads it on every call.
     */
    var resultCallback: ((String)->Unit)? = null

    init {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(JSInterface {
            resultCallback?.invoke(it)
        }, "myInterface")
    }

    @Keep
    class JSInterface(private val callback: (String)->Unit) {
        @JavascriptInterface
        fun returnResult(result: String) {
            callback.invoke(result)
        }
    }

}
