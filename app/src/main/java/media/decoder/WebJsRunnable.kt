package media.decoder

import knf.work.tools.decoder.WebJS
import org.json.JSONObject

class WebJsRunnable(private val webJs: WebJS, private val js: String) : Runnable {
    override fun run() {
        // An error thrown by the script is caught and returned through myInterface as the result.
        // The script goes into a quoted JavaScript string, so its quotes and line breaks are escaped.
        webJs.webView.loadUrl("javascript:myInterface.returnResult(eval(${JSONObject.quote("try{$js}catch(e){e}")}));")
    }
}
