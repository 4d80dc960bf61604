/*
 * Scrapes the page for a download_video call and takes its id and hash from it. It then loads two
 * download pages, mode n and mode l, and keeps the first .mp4 link of each as the normal and low
 * quality items.
 */
package app.extractors

import android.content.Context
import media.decoder.DecodeResult
import media.decoder.Extractor
import extraction.LinkResolver
import media.decoder.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jsoup.Jsoup

class AparatResolver : Extractor {
    override fun supports(link: String) = link.contains("aparat.cam")
    override fun resolve(context: Context, link: String): DecodeResult {
        // The first group captures the id and the second captures the hash; the middle argument
        // must be l or n.
        val regex = Regex("""download_video\('([\w]+)','[ln]','([\w-]+)'\)""")
        val script = Jsoup.connect(link).execute().body()
        // With no match, the result fails before any download page is requested.
        val groups = regex.find(script)?.destructured ?: return DecodeResult(false)
        val (id, hash) = groups
        val items = mutableListOf<MediaItem>()
        // The call runs LinkResolver.resolve on the main dispatcher and blocks until it returns,
        // so calling resolve from the main thread would deadlock.
        items += MediaItem("Normal quality", Jsoup.parse(runBlocking(Dispatchers.Main) {
            LinkResolver.resolve(context, "https://aparat.cam/dl?op=download_orig&id=$id&mode=n&hash=$hash")
        }).select("a[href~=.mp4]").attr("href"))
        items += MediaItem("Low quality", Jsoup.parse(runBlocking(Dispatchers.Main) {
            LinkResolver.resolve(context, "https://aparat.cam/dl?op=download_orig&id=$id&mode=l&hash=$hash")
        }).select("a[href~=.mp4]").attr("href"))
        return DecodeResult(items)
    }
}
