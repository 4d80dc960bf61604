package app.chapters2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.chapters.SeasonMap
import com.google.firebase.storage.FirebaseStorage
import java.io.File

/** Downloads the sources file of a chapter and exposes its parsed content */
class SourcesViewModel : ViewModel() {

    val sourcesLiveData = MutableLiveData<SeasonMap>()

    fun loadSources(id: String, name: String, image: String?, mode: Int, onError: () -> Unit): LiveData<SeasonMap> {

        // Reset the value of the held data //
        this.sourcesLiveData.value = null

        // The remote folder depends on the mode //
        val folderName = if (mode == 1) "SourcesT" else "SourcesN"

        // The suffix has no dot, so the name looks like sources123json.
        val locTemp = File.createTempFile("sources", "json")

        // The remote path is the folder plus the id, for example SourcesN/42.json.
        FirebaseStorage.getInstance().reference.child("$folderName/$id.json").getFile(locTemp)
            .addOnCompleteListener(SourcesLoader(this, mode, id, name, image, onError, locTemp))
        // The same LiveData instance is returned on every call.
        return this.sourcesLiveData

    }

}
