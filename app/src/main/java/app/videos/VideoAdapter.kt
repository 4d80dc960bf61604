/*
 * Shows a list of video files, one row per VideoFile, with a thumbnail, name, size and a duration
 * label that a coroutine fills in. onBindViewHolder starts that coroutine and stores its Job in
 * the holder. onViewRecycled cancels the Job, so a reused row is not overwritten by the previous
 * item's result. The duration text is cached on the item's VideoDuration, so only the first bind
 * of an item reads the file's metadata. Row taps go to VideoClickListener. From the menu, moves go
 * to the onMoveFile callback and deletes are handled here, updating the list through submitList.
 */
package app.videos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.headless.MenuPopupClickListener
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.evbetix.redqueen.R
import com.evbetix.redqueen.R.id
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class VideoAdapter(val context: Context, val onMoveFile: (VideoFile) -> Unit) :
        ListAdapter<VideoFile, VideoAdapter.VideoViewHolder>(VideoFile.ITEM_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        return VideoViewHolder(
                LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_video, parent, false)
        )
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val item = getItem(position)

        Glide.with(context).load(item.uri).into(holder.thumbnail)

        holder.nameView.text = item.name

        val context = this.context

        // Runs on the main thread so it can touch the views. The "00:00" placeholder shows until
        // the label is ready, and it also clears any label left by the row's previous item.
        holder.job = GlobalScope.launch(Dispatchers.Main) {
            holder.durationView.text = "00:00"
            val duration = item.duration

            val text = withContext(Dispatchers.IO) {
                // A non-empty durationText means an earlier bind already computed it, so the file
                // is not read again.
                if (duration.durationText.isNotEmpty()) {
                    duration.durationText
                } else {
                    try {
                        val retriever = android.media.MediaMetadataRetriever()
                        val fd = context.contentResolver.openFileDescriptor(duration.uri, "r")
                        // A missing duration key yields 0, which becomes "00:00". The finally
                        // block releases the retriever and closes the descriptor whether or not
                        // the read succeeds.
                        val duration_ms = try {
                            retriever.setDataSource(fd?.fileDescriptor)
                            retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                                    ?: 0
                        } finally {
                            retriever.release()
                            fd?.close()
                        }
                        // Worked example: 3,725,000 ms gives 3725 % 60 = 5 seconds, 62 % 60 = 2
                        // minutes and 1 hour, so the label is "1:02:05". 95,000 ms has no hour
                        // part and reads "01:35".
                        var seconds = (duration_ms / 1000).toInt() % 60
                        var minutes = (duration_ms / 60000 % 60).toInt()
                        val hours = (duration_ms / 3600000 % 24).toInt()

                        val label = StringBuilder()
                        if (hours >= 1) {
                            label.append("%d:".format(hours))
                        }
                        label.append("%02d:".format(minutes))
                        label.append("%02d".format(seconds))
                        // Only a successful read is cached. On an exception "??:??" is returned
                        // without being stored, so the next bind tries again.
                        duration.durationText = label.toString()
                        duration.durationText
                    } catch (e: Exception) {
                        "??:??"
                    }
                }
            }

            // Skips the write when the job was cancelled, as onViewRecycled does when the holder
            // is reused for another item.
            if (isActive)
                holder.durationView.text = text
        }

        holder.nameView.text = item.name
        holder.sizeView.text = item.size
        holder.root.setOnClickListener(
                VideoClickListener(this, item)
        )

        holder.actions.setOnClickListener(
                MenuPopupClickListener(
                        holder.actions,
                        R.menu.menu_videos,
                        showIcons = true, hideItems = { emptyList() }
                ) { menuItem ->
                    when (menuItem.itemId) {
                        R.id.action_move -> {
                            onMoveFile(item)
                        }
                        R.id.action_delete -> {
                            val dialog = MaterialDialog(context)
                            dialog.message(text = "¿Desea eliminar este archivo?")
                            dialog.positiveButton(text = "eliminar") {
                                // The file is deleted on the IO dispatcher while the row is
                                // removed right away, without waiting for the delete. A failure is
                                // only printed.
                                GlobalScope.launch(Dispatchers.IO) {
                                    try {
                                        File(item.uri.path).delete()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                // The row's position now, not the one at bind time. A row that is
                                // no longer in the list refreshes everything instead.
                                val position = holder.bindingAdapterPosition
                                // currentList is read-only, so a copy is edited and submitted, and
                                // ListAdapter diffs it against the old list with
                                // VideoFile.ITEM_CALLBACK.
                                val list = ArrayList(currentList)
                                // la posición ya no está en la lista: refresco todo
                                if (position !in list.indices)
                                    notifyDataSetChanged()
                                else {
                                    list.removeAt(position)
                                    submitList(list)
                                }

                            }
                            dialog.negativeButton(text = "cancelar", click = null)
                            dialog.show()
                        }
                    }
                }
        )
    }

    /**
     * Cancelling here keeps a pending duration lookup from writing into a row that now shows a
     * different item.
     */
    override fun onViewRecycled(holder: VideoViewHolder) {
        holder.job?.cancel()
    }

    class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = itemView.findViewById(id.root)
        val thumbnail: ImageView = itemView.findViewById(id.thumbnail)
        val durationView: TextView = itemView.findViewById(id.duration)
        val nameView: TextView = itemView.findViewById(id.name)
        val sizeView: TextView = itemView.findViewById(id.size)
        val actions: RelativeLayout = itemView.findViewById(id.actions)

        /**
         * Replaced on each bind by that bind's duration coroutine; null before the first bind.
         */
        var job: Job? = null
    }
}
