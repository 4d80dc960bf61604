/*
 * Lists the files in the app's external "Downloads" directory and lets the user copy one to a
 * place they pick. onViewCreated attaches the adapter and calls loadDownloads, which builds
 * VideoFile entries on the IO dispatcher and submits them on the main thread. Choosing to move an
 * item calls onMoveFile, which stores its Uri in selectedUri and starts a CREATE_DOCUMENT request.
 * onActivityResult then opens the stored file and the chosen document as channels and hands both
 * to moveVideoTask in a coroutine. selectedUri is the state that links those two steps.
 */
package com.evbetix.redqueen.ui.downloads

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.lifecycle.lifecycleScope
import app.videos.moveVideoTask
import app.videos.VideoAdapter
import app.videos.VideoFile
import com.evbetix.redqueen.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.log10
import kotlin.math.pow

class DownloadsFragment : Fragment(R.layout.fragment_downloads) {

    /**
     * Holds the source file between onMoveFile and the result, and is reset to null when request
     * 1478 returns without RESULT_OK.
     */
    var selectedUri: Uri? = null
    /**
     * Built lazily on first use in onViewCreated, because requireContext needs the fragment to be
     * attached; each item's move action goes to onMoveFile.
     */
    private val adapter by lazy { VideoAdapter(requireContext()) {
        onMoveFile(it)
    } }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // 1478 is the CREATE_DOCUMENT request started in onMoveFile
        if (requestCode == 1478 && resultCode == Activity.RESULT_OK) {
            if (selectedUri != null && intent != null) {
                try {
                    intent.data?.let {
                        // selectedUri comes from Uri.fromFile in loadDownloads, so its path is a
                        // plain file path that File can open.
                        val streamIn: FileInputStream = File(selectedUri?.path).inputStream()
                        // Opens the document Uri that the picker returned in "rw" mode; this
                        // descriptor backs the output channel.
                        val pfd = requireContext().contentResolver.openFileDescriptor(it, "rw")
                        val inChannel = streamIn.channel
                        val outChannel = FileOutputStream(pfd?.fileDescriptor).channel

                        // moveVideoTask is the coroutine body that copies the file
                        val moveTask: suspend CoroutineScope.() -> Unit = {
                                moveVideoTask(inChannel, outChannel, this@DownloadsFragment) }
                        // The copy runs on the IO dispatcher, off the main thread, and is tied to
                        // the fragment's lifecycle.
                        lifecycleScope.launch(Dispatchers.IO, block = moveTask)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (requestCode == 1478) selectedUri = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recycler)
            .addItemDecoration(DividerItemDecoration(requireContext(), LinearLayout.VERTICAL))
        view.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        loadDownloads()
    }

    fun loadDownloads() {
        // Scoped to the view lifecycle, so the listing is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // A null directory or listing gives an empty list instead of failing.
            val downloads = requireContext().getExternalFilesDir("Downloads")?.listFiles()?.map {
                VideoFile(
                    Uri.fromFile(it),
                    it.name.substringBeforeLast("."),
                    if (it.length() <= 0) "Empty" else {
                        // digitGroups indexes this array, so 0 is bytes and 4 is terabytes.
                        val units = arrayOf("B", "kB", "MB", "GB", "TB")
                        // For example, 1,572,864 bytes gives log10 ratio 2.06, so 2 groups, and
                        // 1572864 / 1024^2 = 1.5, so "1.5 MB".
                        val digitGroups = (log10(it.length().toDouble()) / log10(1024.0)).toInt()
                        val bestApproxBytes = it.length().toDouble() / 1024.0.pow(digitGroups)
                        val formatter =
                            DecimalFormat("#,##0.#")
                        formatter.format(bestApproxBytes) + " " + units[digitGroups]
                    },
                    VideoFile.VideoDuration(
                        Uri.fromFile(it)
                    )
                )
            } ?: listOf()

            // The adapter is only updated on the main thread, after the listing finishes on IO.
            withContext(Dispatchers.Main) {
                adapter.submitList(downloads)
            }
        }
    }

    private fun onMoveFile(videoFile: VideoFile) {
        // Remembered so the CREATE_DOCUMENT result knows which file to copy; it is cleared if that
        // request does not succeed.
        selectedUri = videoFile.uri
        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "video/mp4"
            // The suggested name in the picker always ends in ".mp4", whatever the source file's
            // own extension.
            putExtra(Intent.EXTRA_TITLE, "${videoFile.name}.mp4")
        }.also {
            @Suppress("DEPRECATION")
            startActivityForResult(it, 1478)
        }
    }
}
