/*
 * Decodes a link into playable qualities while an indefinite snackbar is shown. A null result
 * opens the link in EmbedBrowser, and an invalid result offers to email a report. A single item
 * goes straight to DownloadDialogs.showOptionsSheet, and several items first get a single-choice
 * quality dialog.
 */
package app.details

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.android.material.snackbar.Snackbar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.evbetix.redqueen.ui.downloads.EmbedBrowser
import knf.work.tools.decoder.hackveneno.Decoder
import mediaplayer.MediaHolder

/**
 * host.first serves as the context and activity, and host.second as the dialogs' lifecycle owner.
 * startCallback is passed to the options sheet, or run after EmbedBrowser starts.
 */
suspend fun resolveLink(snackbarFactory: (String, Int) -> Snackbar, link: String, host: MediaHolder, title: String, referer: String?, startCallback: () -> Unit) {
    val snackbar = snackbarFactory("Obteniendo calidades...", Snackbar.LENGTH_INDEFINITE)
    val result = Decoder.decode(host.first, link)
    Log.e("Result", result.toString())
    // Dismissed before any branch, so it also goes away when decoding returns null.
    snackbar.dismiss()
    if (result != null) {
        if (!result.valid) {
            val dialog = MaterialDialog(host.first)
            dialog.lifecycleOwner(host.second)
            dialog.title(text = "Enlace dañado")
            dialog.message(text = "Parece que este enlace está dañado, ¿Desea reportarlo?")
            dialog.positiveButton(text = "Reportar") {
                val email = Intent(Intent.ACTION_SEND)
                // The body carries the title and link so the report names the failing entry.
                val messageFull = "Enviar reporte\n" +
                        "\n" +
                        "\n" +
                        "-----------------------------\n" +
                        "Por favor no eliminar esta información\n" +
                        "App Version: 1.0.11\n" +
                        "Enlace: $title ($link)"
                email.data = Uri.parse("mailto:")
                email.type = "text/plain"
                email.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
                email.putExtra(Intent.EXTRA_SUBJECT, "Queen Red (Reporte)")
                email.putExtra(Intent.EXTRA_TEXT, messageFull)
                host.first.startActivity(Intent.createChooser(email, "Enviar reporte"))
            }
            dialog.negativeButton(text = "cancelar")
            dialog.show()
        } else {
            // A single quality skips the selection dialog.
            if (result.items.size == 1) {
                DownloadDialogs.showOptionsSheet(host, title, referer, result.items[0], startCallback)
            } else {
                val dialog = MaterialDialog(host.first)
                dialog.lifecycleOwner(host.second)
                dialog.title(text = "Selecciona calidad")
                // The chosen index maps back into result.items because the labels are listed in
                // the same order.
                dialog.listItemsSingleChoice(items = result.items.map { it.label }, selection = { _, index, _ ->
                    DownloadDialogs.showOptionsSheet(host, title, referer, result.items[index], startCallback)
                })
                dialog.positiveButton(text = "Seleccionar")
                dialog.show()
            }
        }
    } else {
        try {
            // If starting the browser throws, the error is printed and startCallback is skipped.
            Intent(host.first, EmbedBrowser::class.java).apply { putExtra("url", link) }.apply { host.first.startActivity(this) }
            startCallback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
