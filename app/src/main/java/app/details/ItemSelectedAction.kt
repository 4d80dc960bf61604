/*
 * Carries out the option picked from the item's action dialog, which arrives as its Spanish label.
 * Each branch of the when either yields a function to run later, or acts at once and yields null.
 * Only a non-null result dismisses the dialog and is then invoked. The playback, Chromecast and
 * Smart TV branches check for an external app and open its store listing when it is missing. The
 * download branch opens a second sheet, which DownloadOptionHandler handles.
 */
package app.details

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.net.toUri
import androidx.preference.PreferenceManager
import com.evbetix.redqueen.CustomApplication
import com.evbetix.redqueen.R
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.customListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import media.decoder.MediaItem
import mediaplayer.MediaHolder
import app.update.ActionGate
import util.UrlUtils

/**
 * link goes as the title extra in the player and cast intents, and title goes as the image extra
 * in the cast intent. callback runs inside the launch functions after a start has been attempted.
 */
class ItemSelectedAction(private val host: MediaHolder, private val dialog: MaterialDialog, private val link: String, private val item: MediaItem, private val callback: () -> Unit, private val title:String?) : (String) -> Unit {

    override fun invoke(option: String) {
        ActionGate.execute(host.first) {
            // Through apply, dialog.context is the receiver for packageManager and startActivity
            // in the first two branches. The Smart TV and download branches use host.first
            // instead.
            dialog.context.apply {
                val param: (() -> Unit)? = when (option) {
                    "Reproducir" -> {
                        // The preference defaults to true, so VideoPlayerLauncher is reached only
                        // for an item without captions when use_rec_player is stored as false.
                        if (item.captions.isNotEmpty() || PreferenceManager.getDefaultSharedPreferences(CustomApplication.getAppContext())
                                .getBoolean("use_rec_player", true)) {

                            var installed: Boolean
                            // getPackageInfo throws for a package that is not present, and any
                            // exception here counts as not installed.
                            try {
                                packageManager.getPackageInfo("com.dgdev.dgplayer", 0)
                                installed = true
                            } catch (e: Exception) {
                                installed = false
                            }

                            if (installed) {
                                (fun() {
                                    try {
                                        val videoIntent = Intent(Intent.ACTION_VIEW)
                                            .setDataAndType(UrlUtils.normalize(item.url).toUri(), "video/mp4")
                                            .setPackage("com.dgdev.dgplayer")
                                        videoIntent.putExtra("headers", item.headers())
                                        videoIntent.putExtra("title", link)
                                        startActivity(videoIntent)
                                    } catch (e: Exception) {
                                        val videoIntent = Intent(Intent.ACTION_VIEW)
                                            .setDataAndType(UrlUtils.normalize(item.url).toUri(), "video/*")
                                        videoIntent.putExtra("title", link)
                                        videoIntent.putExtra("secure_uri", true)
                                        startActivity(Intent.createChooser(videoIntent, "Reproducir en"))
                                    }
                                    // Runs after either the direct intent or the chooser has been
                                    // started.
                                    callback()
                                })
                            } else {
                                // Tries the market scheme first, and if no app handles it, falls
                                // back to the https Play Store page; the later branches repeat
                                // this fallback.
                                try {
                                    startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=com.dgdev.dgplayer".toUri()))
                                } catch (anfe: ActivityNotFoundException) {
                                    startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.dgdev.dgplayer".toUri()))
                                }
                                // Null also means callback is not run for this selection.
                                null
                            }
                        } else {
                            VideoPlayerLauncher(this, callback, item, link)
                        }
                    }
                    "Enviar a Chromecast" -> {
                        var installed: Boolean
                        try {
                            packageManager.getPackageInfo("com.castapp.darkchromecast", 0)
                            installed = true
                        } catch (e: Exception) {
                            installed = false
                        }
                        if (installed) {
                            (fun() {
                                try {
                                    // Uses the cast app's own action string instead of
                                    // ACTION_VIEW, and sets no package.
                                    val videoIntent = Intent("com.castapp.darkchromecast.ACTION_SEND").setDataAndType(UrlUtils.normalize(item.url).toUri(), "video/mp4")
                                    videoIntent.putExtra("title", link)
                                    videoIntent.putExtra("image", title)
                                    startActivity(videoIntent)
                                } catch (e: Exception) {
                                    // The toast is posted from a coroutine on the main dispatcher,
                                    // and callback below still runs after the failed start.
                                    GlobalScope.launch(Dispatchers.Main) {
                                        ShowToastJob(this@apply, "Error al iniciar app").run()
                                    }
                                }
                                callback()
                            })
                        } else {
                            try {
                                startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=com.castapp.darkchromecast".toUri()))
                            } catch (anfe: ActivityNotFoundException) {
                                startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.castapp.darkchromecast".toUri()))
                            }
                            null
                        }
                    }
                    "Enviar a Smart TV" -> {
                        val activity = host.first
                        var installed: Boolean
                        try {
                            activity.packageManager.getPackageInfo("com.instantbits.cast.webvideo", 0)
                            installed = true
                        } catch (e: Exception) {
                            installed = false
                        }
                        if (installed) {
                            // Like VideoPlayerLauncher, this object is itself the action and runs
                            // only after the dialog is dismissed.
                            OpenVideoAppAction(activity, callback, item, "com.instantbits.cast.webvideo")
                        } else {
                            try {
                                activity.startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=com.instantbits.cast.webvideo".toUri()))
                            } catch (anfe: ActivityNotFoundException) {
                                activity.startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.instantbits.cast.webvideo".toUri()))
                            }
                            null
                        }
                    }
                    "Descargar" -> {
                        (fun(){
                            // The bottom sheet is tied to host.second's lifecycle and lists three
                            // download methods. DownloadOptionHandler is given the sheet along
                            // with the link, item and callback.
                            val sheet = MaterialDialog(host.first, BottomSheet(LayoutMode.WRAP_CONTENT))
                            sheet.lifecycleOwner(host.second)
                            sheet.title(text = "Método de descarga")
                            sheet.customListAdapter(BottomSheetAdapter(ArrayList<BottomItem>().apply {
                                add(BottomItem(R.drawable.ic_download, "Descarga directa"))
                                add(BottomItem(R.drawable.ic_idm, "IDM"))
                                add(BottomItem(R.drawable.ic_adm, "ADM"))
                            }, DownloadOptionHandler(host, link, item, callback, sheet)))
                            sheet.show()
                        })
                    }
                    else -> {
                        // An unknown label still dismisses the dialog, because NoOpFunction is
                        // non-null, but does nothing else.
                        NoOpFunction
                    }
                }
                (param)?.run {
                    // A failed dismiss is only printed, so the chosen action still runs.
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Inside run, invoke refers to the chosen function, not to this class's
                    // invoke(String).
                    invoke()
                }

            }
        }
    }

}
