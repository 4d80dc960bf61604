/*
 * Holds one listed video and defines the equality that ListAdapter's diffing relies on. Rows are
 * matched by URI string, and a matched row is rebound only when equals finds one of its four
 * fields changed.
 */
package app.videos

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil

class VideoFile(val uri: Uri, val name: String, val size: String, val duration: VideoDuration) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoFile) return false

        if (uri != other.uri) return false
        if (name != other.name) return false
        if (size != other.size) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoFile(uri=$uri, name=$name, size=$size, duration=$duration)"
    }


    /**
     * Equality and hashCode use only uri, so filling in durationText after a bind never makes an
     * item compare as changed.
     */
    class VideoDuration(val uri: Uri) {
        var durationText: String = ""

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoDuration) return false

            if (uri != other.uri) return false

            return true
        }

        override fun hashCode(): Int {
            return uri.hashCode()
        }

        override fun toString(): String {
            return "VideoDuration(uri=$uri)"
        }
    }


    companion object {
        /**
         * areItemsTheSame decides which old and new entries are the same row. areContentsTheSame
         * then decides whether that row must be rebound.
         */
        val ITEM_CALLBACK = object : DiffUtil.ItemCallback<VideoFile>() {
            override fun areItemsTheSame(oldItem: VideoFile, newItem: VideoFile): Boolean {
                return oldItem.uri.toString() == newItem.uri.toString()
            }

            override fun areContentsTheSame(oldItem: VideoFile, newItem: VideoFile): Boolean {
                return oldItem == newItem
            }
        }
    }
}
