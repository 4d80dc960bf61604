/*
 * Turns a video page link into the site's source API URL, POSTs to it, and builds one item per
 * entry of the returned data array, using that entry's label and file.
 */
package app.extractors

import android.content.Context
import media.decoder.DecodeResult
import media.decoder.Extractor
import media.decoder.MediaItem
import media.decoder.objects
import org.json.JSONObject
import org.jsoup.Connection
import org.jsoup.Jsoup

class FembedResolver : Extractor {
    override fun supports(link: String): Boolean {
        return link.contains("fembed.com") ||
                link.contains("pelispng.online") ||
                link.contains("feurl.com") ||
                link.contains("embedsito.com") ||
                link.contains("diasfem.com")
    }

    override fun resolve(context: Context, link: String): DecodeResult {
        // The video page's source list is served as JSON by the site's API
        val apiUrl = link.replace("/v/", "/api/source/")
        val response = Jsoup.connect(apiUrl)
            .ignoreContentType(true)
            .method(Connection.Method.POST)
            .execute()
            .body()
        // If the body is not JSON or lacks success, an exception is thrown and not caught here.
        val json = JSONObject(response)
        if (json.getBoolean("success").not()) return DecodeResult(false)
        val jsonArray = json.getJSONArray("data")
        val mediaItems = mutableListOf<MediaItem>()
        // getString throws for an entry missing label or file, which aborts the whole resolve.
        jsonArray.objects().forEach {
            val label = it.getString("label")
            val file = it.getString("file")
            mediaItems += MediaItem(label, file)
        }
        // An empty data array gives a successful result with no items.
        return DecodeResult(mediaItems)
    }
}
