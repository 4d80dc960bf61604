/*
 * Hands a finished storage download, along with the loader's saved arguments, to
 * SourcesLoadCoroutine, which parses the file, retries with mode 2, or reports an error.
 */
package app.chapters2

import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FileDownloadTask
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SourcesLoader(
	val model: SourcesViewModel,
	val mode: Int,
	val id: String,
	val name: String,
	val image: String?,
	val onError: () -> Unit,
	val sourcesFile: File,
) : OnCompleteListener<FileDownloadTask.TaskSnapshot> {

	override fun onComplete(task: Task<FileDownloadTask.TaskSnapshot>) {

		// By creating a coroutine the running operations are cancelled when the ViewModel is cleared //
		this.model.viewModelScope.launch(Dispatchers.Main) {
			// Running on the main dispatcher lets the coroutine assign sourcesLiveData.value
			// directly.
			SourcesLoadCoroutine(task, mode, model, id, name, image, onError, sourcesFile).run()
		}

	}

}
