/*
 * Shows the dialogs that start playback or download for a media item. showOptionsSheet opens a
 * bottom sheet of actions and hands the chosen label to ItemSelectedAction. showLinkPicker either
 * acts on a lone link or lists the links for the user to pick from. Both dialogs are tied to
 * host.second, so they go away with that lifecycle, and link resolution runs in that owner's
 * lifecycleScope on the main thread.
 */
package app.details

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.snackbar.Snackbar
import com.evbetix.redqueen.R
import com.evbetix.redqueen.ui.downloads.EmbedBrowser
import app.chapters.LinkGroup
import app.update.ActionGate
import media.decoder.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediaplayer.MediaHolder
import util.UrlUtils

internal object DownloadDialogs {

    fun showOptionsSheet(
        host: MediaHolder,
        option: String,
        optionName: String?,
        media: MediaItem,
        onDone: () -> Unit
    ) {
        val dialog = MaterialDialog(host.first, BottomSheet(LayoutMode.WRAP_CONTENT))
        dialog.lifecycleOwner(host.second)
        // Reproducir is always offered. The other three rows appear only when media.extras is
        // empty, so media with extras get a one-row sheet.
        val entries = mutableListOf(BottomItem(R.drawable.ic_play_semi, "Reproducir"))
        if (media.extras.isEmpty()) {
            entries += BottomItem(R.drawable.ic_cast_connected, "Enviar a Chromecast")
            entries += BottomItem(R.drawable.ic_television, "Enviar a Smart TV")
            entries += BottomItem(R.drawable.ic_download, "Descargar")
        }
        dialog.customListAdapter(BottomSheetAdapter(
            entries,
            ItemSelectedAction(host, dialog, option, media, onDone, optionName)
        ))
        dialog.show()
    }

    /**
     * Single link: acts on it at once. Several: asks the user to pick one. Links whose name
     * contains "(Navegador)" open in EmbedBrowser. Others are resolved by resolveLink.
     */
    fun showLinkPicker(
        ownerWrapper: MediaHolder,
        model: LinkGroup,
        snackCallback: (String, Int) -> Snackbar
    ) {
        val manager = ActionGate
        // On both the single-link and the picker path, execute is called only after this prepare.
        manager.prepare(ownerWrapper.first)
        // With zero links this branch is skipped, and the picker opens with an empty list.
        if (model.links.size == 1) {
            manager.execute(ownerWrapper.first) {
                if (model.links[0].name.contains("(Navegador)")) {
                    val context = ownerWrapper.first
                    val link = model.links[0].url
                    try {
                        val intent = Intent(context, EmbedBrowser::class.java)
                        intent.putExtra("url", link)
                        context.startActivity(intent)
                        NoOpAction.invoke()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val uuid = model.uuid
                    val hash = model.hash
                    // hashUrl stays null when the group has no hash. Otherwise it is the hash
                    // passed through UrlUtils.resolve.
                    val hashUrl = hash?.let { UrlUtils.resolve(it) }
                    val link = model.links[0].url
                    // Because it runs in the lifecycle owner's scope, the coroutine is cancelled
                    // if that owner is destroyed before resolveLink finishes.
                    ownerWrapper.second.lifecycleScope.launch(Dispatchers.Main) {
                        resolveLink(
                            snackCallback, link, ownerWrapper,
                            uuid, hashUrl, LinkResolvedCallback
                        )
                    }
                }
            }
            // Returning here keeps the single-link case from also building the picker.
            return
        }
        val dialog = MaterialDialog(ownerWrapper.first)
        dialog.lifecycleOwner(ownerWrapper.second)
        dialog.title(text = "Selecciona")
        val links = model.links.map { it.name }
        // Since a positive button is added, material-dialogs delivers the choice only when
        // Seleccionar is pressed. index maps back into model.links because links was mapped from
        // it in the same order.
        dialog.listItemsSingleChoice(items = links) { _, index, sequence ->
            manager.execute(ownerWrapper.first) {
                // sequence is the shown name, which equals model.links[index].name, so this test
                // matches the one in the single-link branch.
                if (sequence.contains("(Navegador)")) {
                    val context = dialog.context
                    val link = model.links[index].url
                    try {
                        val intent = Intent(context, EmbedBrowser::class.java)
                        intent.putExtra("url", link)
                        context.startActivity(intent)
                        NoOpAction.invoke()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val uuid = model.uuid
                    val hash = model.hash
                    val hashUrl = hash?.let { UrlUtils.resolve(it) }
                    val link = model.links[index].url
                    ownerWrapper.second.lifecycleScope.launch(Dispatchers.Main) {
                        resolveLink(
                            snackCallback,
                            link,
                            ownerWrapper,
                            uuid,
                            hashUrl,
                            LinkResolvedCallback
                        )
                    }
                }
            }
        }
        dialog.positiveButton(text = "Seleccionar")
        dialog.show()
    }
}
