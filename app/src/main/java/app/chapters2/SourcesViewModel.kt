package app.chapters2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.t_2
import com.evbetix.redqueen.sources.ChapterSources
import i8.w8_2
import java.io.File

/** Downloads the sources file of a chapter and exposes its parsed content */
class SourcesViewModel : ViewModel() {

    val sourcesLiveData = t_2<ChapterSources>()

    fun loadSources(id: String, name: String, TorN: String?, mode: Int, onError: () -> Unit): LiveData<ChapterSources> {

        // Reset the value of the held data //
        this.sourcesLiveData.k(null)

        // The remote folder depends on the mode //
        val folderName = if (mode == 1) "SourcesT" else "SourcesN"

        // The suffix has no dot, so the name looks like sources123json.
        val locTemp = File.createTempFile("sources", "json")

        // The remote path is the folder plus the id, for example SourcesN/42.json.
        dd.b_2.y(w8_2.y).b().b("$folderName/$id.json").d(locTemp)
            .u(SourcesLoader(this, mode, id, name, TorN, onError, locTemp))
        // The same LiveData instance is returned on every call.
        return this.sourcesLiveData

    }

}
