/*
 * Handles a choice in the source-picker dialog for a chapter, using the picked index to read
 * item.sources. Sources whose label contains "(Navegador)" open in EmbedBrowser; all others are
 * passed to resolveLink on the main dispatcher in the host's lifecycle scope.
 */
package app.details

import android.content.Intent
import app.chapters.Chapter
import app.update.ActionGate
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.evbetix.redqueen.ui.downloads.EmbedBrowser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediaplayer.MediaHolder
import util.UrlUtils

class ItemSelectedHandler(private val host: MediaHolder, private val fragment: MaterialDialog, private val item: Chapter, private val startCallback:() -> Unit, private val snackbarFactory: (String,Int) -> Snackbar) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, name: CharSequence) {
        // Both branches run inside the block passed to ActionGate.download.
        ActionGate.download(host.toActivity()) {
            // The branch is chosen from the displayed label, but the link comes from
            // sources[index]. Dialog entries must therefore stay in the same order as
            // item.sources.
            if(name.contains("(Navegador)")) {
                val c = fragment.context
                val link = item.sources[index].link

                // startCallback runs only if startActivity returned normally; a failure is just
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
                // The chapter thumbnail, run through UrlUtils.fixUrl, is passed to resolveLink as
                // the referer, or null when there is no image.
                val referer = if(thumb != null) UrlUtils.fixUrl(thumb) else null
                val link = item.sources[index].link

                host.toLifecycleScope().launch(Dispatchers.Main) {
                    resolveLink(snackbarFactory, link, host, fileName, referer, startCallback)
                }
            }
        }
    }
}
