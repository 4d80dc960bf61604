/*
 * Holds one item's details for the screen: loadDetails resets the state, starts an asynchronous
 * SourcesRepository fetch whose callback is given the single LiveData, and returns that same
 * LiveData to every caller.
 */
package app.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chapters.LinkGroup
import util.UrlUtils
import app.sources.SourcesCallback
import app.sources.SourcesRepository
import com.evbetix.redqueen.sources.ItemDetails

class DetailsViewModel : ViewModel() {

    var link: String = ""
    var details: LinkGroup? = null
    var available = false
    private val liveData: MutableLiveData<ItemDetails> = MutableLiveData()

    // A null url returns the current details without reloading
    fun loadDetails(url: String?): LiveData<ItemDetails> {
        if (url != null) {
            // Clearing everything and posting null first means observers see an empty state rather
            // than the previous item while the new fetch runs.
            link = ""
            available = false
            details = null
            liveData.value = null
            link = url
            val headers = "prefs=v%3D1%26language%3Den%26locale%3Dus%26i18n_language%3Des-ES%26i18n_fallback_language%3Den-US%26adult%3Dtrue%26timezone%3DAmerica%2FNew_York%26list_style%3D1"
            SourcesRepository.sources.fetch(url, "es", headers, UrlUtils.defaultParam()).enqueue(SourcesCallback(liveData))
        }
        return liveData
    }
}
