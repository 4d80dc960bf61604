// Stand-in for Firebase Storage (not served): a reference's child(path) is fetched over HTTP from
// the R.string.storage_url base; results come as real gms Tasks completed from a background thread.
package com.google.firebase.storage

import android.net.Uri
import com.evbetix.redqueen.CustomApplication
import com.evbetix.redqueen.R
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Fetches stored objects over HTTP with OkHttp. FirebaseStorage reads its base URL from the
 * storage_url resource, and a reference's path is appended to it with no separator added. getFile
 * and downloadUrl both hand their work to StorageTaskScheduler's shared cached thread pool and
 * return a Task that a TaskCompletionSource completes from that thread. Both go through fetch,
 * which turns a non-2xx response into a StorageException naming the path and status code.
 */
class StorageException(message: String) : IOException(message)

class FirebaseStorage private constructor(private val base: String) {
    /**
     * Each access gives a new root reference with an empty path, and getInstance likewise builds a
     * new FirebaseStorage on every call.
     */
    val reference get() = StorageReference(this, "")

    internal fun url(path: String) = base + path

    companion object {
        @JvmStatic
        fun getInstance() =
            FirebaseStorage(CustomApplication.getAppContext().getString(R.string.storage_url))
    }
}

class StorageReference(val storage: FirebaseStorage, val path: String) {
    /**
     * Only the child's own leading and trailing slashes are trimmed: root.child("/a/") has path
     * "a", and calling child("b") on that gives "a/b".
     */
    fun child(childPath: String) =
        StorageReference(storage, (if (path.isEmpty()) "" else "$path/") + childPath.trim('/'))

    /** Downloads the object into [file]; fails with StorageException when it is not there. */
    fun getFile(file: File): Task<FileDownloadTask.TaskSnapshot> = schedule {
        // use closes both the body and the file stream even if the copy throws; the snapshot then
        // reports the file's length.
        fetch().use { body -> file.outputStream().use { body.byteStream().copyTo(it) } }
        FileDownloadTask.TaskSnapshot(file.length())
    }

    /** The object's URL; fails when it does not exist. */
    val downloadUrl: Task<Uri>
        get() {
            val source = TaskCompletionSource<Uri>()
            // The whole object is requested and closed unread, only to learn whether it exists.
            StorageTaskScheduler.getInstance().scheduleCommand(GetDownloadUrlTask(this, source))
            return source.task
        }

    internal fun fetch() = StorageTaskScheduler.client
        .newCall(Request.Builder().url(storage.url(path)).build()).execute().let {
            // The response is closed before throwing because no caller receives it; on success the
            // caller owns the body and must close it.
            if (!it.isSuccessful) {
                it.close()
                throw StorageException("Object does not exist at location: $path (${it.code})")
            }
            it.body!!
        }

    private fun <T> schedule(work: () -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        StorageTaskScheduler.getInstance().scheduleCommand {
            try {
                source.setResult(work())
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }
}

class FileDownloadTask {
    class TaskSnapshot(val totalByteCount: Long)
}

/** Resolves [ref]'s URL into [source] when the object exists. */
class GetDownloadUrlTask(private val ref: StorageReference, private val source: TaskCompletionSource<Uri>) : Runnable {
    override fun run() {
        try {
            ref.fetch().close()
            source.setResult(Uri.parse(ref.storage.url(ref.path)))
        } catch (e: Exception) {
            source.setException(e)
        }
    }
}

class StorageTaskScheduler private constructor() {
    fun scheduleCommand(task: Runnable) = executor.execute(task)

    companion object {
        private val instance = StorageTaskScheduler()
        // A cached pool gives each command an idle or new thread, so several downloads can run at
        // once.
        internal val executor = Executors.newCachedThreadPool()
        internal val client = OkHttpClient()

        @JvmStatic
        fun getInstance() = instance
    }
}
