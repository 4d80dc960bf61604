/*
 * Resolves a streamlare.com link to one media item by posting the link's last path segment as a
 * JSON id to the site's stream API and reading the file URL from the reply.
 */
package app.extractors

import android.content.Context
import media.decoder.DecodeResult
import media.decoder.Extractor
import media.decoder.MediaItem
import org.json.JSONObject
import org.jsoup.Jsoup

class StreamlareExtractor : Extractor {
    override fun supportsLink(link: String): Boolean {
        return link.contains("streamlare.com")
    }

    override fun resolve(context: Context, link: String): DecodeResult {
        val con = Jsoup.connect("https://streamlare.com/api/video/stream/get").also {
            it.method(org.jsoup.Connection.Method.POST)
            it.ignoreContentType(true)
            it.header("Content-Type","application/json;charset=utf-8")
        }
        // The id is the last path segment, e.g. ".../v/abc" gives "abc".
        val id = link.substringAfterLast("/")
        val body = """{"id":"$id"}"""

        con.requestBody(body)

        val res = con.execute()
        val videoUrl = JSONObject(res.body()).getJSONObject("result").getString("file").replace("\\", "")

        return DecodeResult(listOf(MediaItem("default", videoUrl)), depSuspected = true)
    }
}
