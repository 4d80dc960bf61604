package media.decoder

import knf.work.tools.decoder.WebJS

class WebJsRunnable(private val webJs: WebJS, private val js: String) : Runnable {
    override fun run() {
        // An error thrown by the script is caught and returned through myInterface as the result.
        webJs.webView.loadUrl("javascript:myInterface.returnResult(eval('try{$js}catch(e){e}'));")
    }
}
