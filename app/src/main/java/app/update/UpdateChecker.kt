/*
 * Reads a version number from a URL and, when it is above the built-in 12, downloads an APK on the
 * IO dispatcher and then shows a blocking dialog on the main thread. The dialog's button passes
 * the downloaded file to the system package installer. The download is built from a clone of the
 * request object in k_2.h, filled with context, URL and target file before o_2 runs it. When no
 * newer version exists, files matching FileFilters.fileFilter are deleted instead.
 */
package app.update

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evbetix.redqueen.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import m4.b_2
import m4.k_2
import m4.o_2
import java.io.File
import java.net.URL
import java.util.Objects

class UpdateChecker(private val scope: CoroutineScope, private val activity: AppCompatActivity) {
    fun check() {
        try {
            // When the two strings are equal, check() ends here and no version request is made.
            if ("playstore" == "playstore") {
                return
            }
            // The body must be digits only; any other character, including a trailing newline,
            // makes toInt throw, and the outer catch then skips both the dialog and the cleanup.
            val latestVersion = URL("https://updates.example/app/version.txt").readText().toInt()
            // Example: a body of 13 starts the download, while 12 or less takes the cleanup
            // branch.
            if (latestVersion > 12) {
                scope.launch(Dispatchers.Main) {
                    // file is the downloaded APK, or null when the task fails; the dialog is shown
                    // either way, but its button does nothing for null.
                    val file = withContext(Dispatchers.IO) {
                        // Build a download request for the APK and run it synchronously
                        val applicationContext = activity.applicationContext
                        if (applicationContext != null) {
                            // The next line reads b_2.c back, so a previously stored context is
                            // used if this one is null.
                            b_2.c = applicationContext.applicationContext
                        }
                        val appContext = b_2.c
                        val configs = k_2.h
                        // Under the lock, the shared object is created on first use, and this
                        // request works on a clone of it.
                        val config = synchronized(configs) {
                            if (configs.a == null) {
                                configs.a()
                            }
                            configs.a.clone()
                        }
                        config.N = appContext.applicationContext
                        config.B = "https://updates.example/app/app-release.apk"
                        // If getExternalFilesDir returns null, createTempFile falls back to the
                        // default temporary directory.
                        val apkFile = File.createTempFile("update",".apk", activity.getExternalFilesDir(null))
                        config.O = apkFile
                        config.P = ""
                        if (apkFile != null) {
                            val absolutePath = apkFile.absolutePath
                            val downloadDir = File(config.N.cacheDir, "download")
                            if (!downloadDir.exists()) {
                                downloadDir.mkdirs()
                            }
                            // A target outside cacheDir/download sets U to true; P was just set
                            // empty, so e(false) is the call that runs.
                            if (!absolutePath.startsWith(downloadDir.absolutePath)) {
                                if (!TextUtils.isEmpty(config.P)) {
                                    config.e(true)
                                } else {
                                    config.e(false)
                                }
                                config.U = true
                            } else {
                                config.U = false
                            }
                        } else {
                            config.U = false
                        }
                        // These checks throw before the task is built; only exceptions from
                        // task.call() below become a null result.
                        Objects.requireNonNull(config.N, "context can't be null .")
                        if (TextUtils.isEmpty(config.B)) {
                            throw NullPointerException("url can't be empty .")
                        }
                        val task = o_2(config)
                        try {
                            // o_2 runs the download synchronously on this IO thread; a failure or
                            // a non-File result yields null.
                            task.call() as File?
                        } catch ( e: Exception ) {
                            e.printStackTrace()
                            null
                        }
                    }
                    activity.requestedOrientation = if(activity.resources.getBoolean(R.bool.isLandscape)) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    MaterialDialog(activity).apply {
                        // Ties the dialog to the activity's lifecycle so it closes when the
                        // activity is destroyed.
                        lifecycleOwner(activity)
                        title(text = "Nueva versión")
                        message(text = "Se ha encontrado una actualización, la aplicación debe ser actualizada para continuar")
                        cancelable(false)
                        cancelOnTouchOutside(false)
                        // With cancelling and auto-dismiss off, the dialog stays up after the
                        // button is pressed, so the install can be retried.
                        noAutoDismiss()
                        positiveButton(text = "Instalar") {
                            if ( file != null ) {
                                try {
                                    val uriForFile =
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            FileProvider.getUriForFile(activity, "com.evbetix.redqueen.fileprovider", file)
                                        } else {
                                            Uri.fromFile(file)
                                        }
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.setDataAndType(uriForFile, "application/vnd.android.package-archive")
                                    // The read grant lets the installer open the content URI.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    activity.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // On failure the APK is removed, the error goes to Crashlytics
                                    // and its message is shown in a toast.
                                    file.delete()
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                    GlobalScope.launch(Dispatchers.Main) {
                                        Toast.makeText(activity, "Error al actualizar!, ${e.message}", Toast.LENGTH_LONG).show()
                                    }
                                }
                            }
                        }
                    }.show()
                }
            } else {
                // No newer version: delete the files matched by the filter
                activity.filesDir.listFiles(FileFilters.fileFilter)?.forEach {
                    it.delete()
                }
            }
        } catch ( e: Exception ) {
            // Catches errors raised before the coroutine launches, such as a failed version
            // request or parse; they are only printed.
            e.printStackTrace()
        }
    }

}
