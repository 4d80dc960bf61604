/*
 * Asks Drive's get_video_info endpoint about the file id found in the link and keeps the
 * DRIVE_STREAM and NID cookies that it sets. It then decodes the url-encoded stream map into one
 * item per format, and each item carries those cookies as a Cookie header. The result fails if
 * either cookie is missing, if the error code is 100 or 150, or if no formats are found.
 */
package app.extractors

import android.content.Context
import media.decoder.DecodeResult
import media.decoder.Extractor
import media.decoder.MediaItem
import java.net.URLDecoder
import org.jsoup.Jsoup

class GoogleDriveResolver : Extractor {
    override fun supports(link: String) = link.contains("drive.google.com")

    override fun resolve(context: Context, link: String): DecodeResult {
        // The id is the first run of 25 or more letters, digits, underscores or hyphens in the
        // link.
        val videoId = Regex("([-\\w]{25,})").find(link)?.destructured?.component1() ?: return DecodeResult(false)

        val infoUrl = "https://drive.google.com/get_video_info?docid=$videoId"

        val response = Jsoup.connect(infoUrl).ignoreContentType(true).execute()

        var driveStreamCookie: String? = null
        var nidCookie: String? = null
        // Each cookie keeps only the text between its first = and its first ;, and a later
        // Set-Cookie with the same name overwrites an earlier one.
        response.multiHeaders().forEach { (key, values) ->
            if (key == "Set-Cookie") {
                values.forEach { cookie ->
                    if (cookie.startsWith("DRIVE_STREAM"))
                        driveStreamCookie = cookie.substringAfter("=").substringBefore(";")
                    if (cookie.startsWith("NID"))
                        nidCookie = cookie.substringAfter("=").substringBefore(";")
                }
            }
        }

        val urlParams =
            response.body().split("&").map { it.split("=").let { it[0] to it[1] } }.toMap()

        val errorCode = urlParams["errorcode"];
        if (errorCode == "100" || errorCode == "150" || driveStreamCookie == null || nidCookie == null) return DecodeResult(
            false
        )

        val cookie = "DRIVE_STREAM=$driveStreamCookie; NID=$nidCookie"
        val title = urlParams["title"]

        val mediaItems = mutableListOf<MediaItem>()
        // After one decode, the map is split into entries on commas, each entry is split into
        // fields on &, and every field value is decoded again.
        val stream = URLDecoder.decode(urlParams["url_encoded_fmt_stream_map"], "utf-8")
        stream?.split(",")?.forEach { vids ->
            val vid = vids.split("&").map {
                val arr = it.split("=")
                arr[0] to URLDecoder.decode(arr[1], "utf-8")
            }.toMap()
            // Known format tags map to fixed resolutions
            val quality = when (vid["itag"]) {
                "37" -> "1080p"
                "22" -> "720p"
                "59" -> "480p"
                "18" -> "360p"
                else -> vid["quality"] ?: "480p"
            }
            mediaItems += MediaItem(
                quality,
                vid["url"] + "&?/" + title,
                mapOf("Cookie" to cookie)
            )
        }

        return if (mediaItems.isEmpty()) DecodeResult(false)
        else DecodeResult(mediaItems)
    }
}
