package app.chapters2

import app.chapters.SeasonMap
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FileDownloadTask
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SourcesLoadCoroutine(
	private val downloadTask: Task<FileDownloadTask.TaskSnapshot>,
	private val mode: Int,
	private val model: SourcesViewModel,
	private val id: String,
	private val name: String,
	private val image: String?,
	private val onError: () -> Unit,
	private val sourcesFile: File,
	) {

	suspend fun run() {
		// The SourcesT file could not be downloaded: try the SourcesN folder instead
		if (!this.downloadTask.isSuccessful && mode == 1) {
			this.sourcesFile.delete()
			this.model.loadSources(this.id, this.name, this.image, 2, this.onError)
			return
		}

		try {

			val lData = this.model.sourcesLiveData

			// When the download failed, onError runs and null is posted, so observers see no
			// sources.
			val newMap = if (!this.downloadTask.isSuccessful) {
				this.sourcesFile.delete()
				this.onError.invoke()
				null
			}
			else {

				// Parse the downloaded file off the main thread //
				withContext(Dispatchers.IO) {
					SourcesLoadCoroutine.FileReadCoroutine(
						this@SourcesLoadCoroutine.id,
						this@SourcesLoadCoroutine.name,
						this@SourcesLoadCoroutine.image,
						this@SourcesLoadCoroutine.sourcesFile
					).call()
				}
			}

				lData.value = newMap

		} catch (errLoad: Exception) {

			errLoad.localizedMessage
			this.sourcesFile.delete()
			// execute error callback, any processing error is handled as a loading error //
			this.onError.invoke()
		}
		return
	}

	class FileReadCoroutine(
		private val id: String,
		private val name: String,
		private val image: String?,
		private val srcFile: File,
	) {

		fun call(): SeasonMap {
			// Reads the whole file at once; invalid JSON throws and reaches the caller's catch.
			// The file is deleted only after a successful parse.
			val contents = srcFile.readText()
			val jObj = JSONObject(contents)

			val result = SeasonMap(this.id, this.name, this.image, jObj)
			srcFile.delete()
			return result
		}
	}
}
