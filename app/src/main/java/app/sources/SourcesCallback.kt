package app.sources

import androidx.lifecycle.MutableLiveData
import com.evbetix.redqueen.sources.ItemDetails
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Posts the parsed details page (null when it failed) into the view model's LiveData. */
class SourcesCallback(private val liveData: MutableLiveData<ItemDetails>) : Callback<ItemDetails> {
    override fun onResponse(call: Call<ItemDetails>, response: Response<ItemDetails>) {
        liveData.postValue(response.body())
    }

    override fun onFailure(call: Call<ItemDetails>, t: Throwable) {
        t.printStackTrace()
        liveData.postValue(null)
    }
}
