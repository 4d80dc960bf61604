/*
 * Works only with index 0, so a chapter with no sources throws here. Browser sources pass the link
 * as the "url" extra; others get the fixed thumbnail as referer and resolve on the main
 * dispatcher.
 */
package app.details

import android.content.Intent
import app.chapters.Chapter
import com.google.android.material.snackbar.Snackbar
import com.evbetix.redqueen.ui.downloads.EmbedBrowser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediaplayer.MediaHolder
import util.UrlUtils

/**
 * Opens the first source of a chapter: browser-labelled sources go to EmbedBrowser, all others to
 * resolveLink.
 */
class OpenLinkAction(private val item: Chapter, private val host:MediaHolder, private val startCallback:() -> Unit, private val snackbarFactory: (String, Int) -> Snackbar) : () -> Unit {
    override fun invoke() {
        if (item.sources[0].name.contains("(Navegador)")) {
            val c = host.toActivity()
            val link = item.sources[0].link

            // startCallback is skipped when starting EmbedBrowser throws; the exception is only
            // printed.
            try {
                val embedBrowserIntent = Intent(c, EmbedBrowser::class.java)
                embedBrowserIntent.putExtra("url", link)

                c.startActivity(embedBrowserIntent)
                startCallback.invoke()
            } catch (ex:Exception) {
                ex.printStackTrace()
            }
        } else {
            val fileName = item.label()
            val thumb = item.image
            // The referer is the thumbnail run through UrlUtils.fixUrl, or null when the chapter
            // has no image.
            val referer = if(thumb != null) UrlUtils.fixUrl(thumb) else null
            val link = item.sources[0].link
            // resolveLink is a suspend call, so it runs in a coroutine in the host's lifecycle
            // scope rather than directly.
            host.toLifecycleScope().launch(Dispatchers.Main) {
                resolveLink(snackbarFactory, link, host, fileName, referer, startCallback)
            }
        }
    }
}
