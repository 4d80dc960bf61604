/*
 * Checks the video host decoder against one local server standing in for three hosts. Each link is
 * a host name and path under that address. Each served page or JSON is parsed into label and URL
 * pairs plus a validity flag. The request log checks the method and path each host is fetched
 * with.
 */
package com.evbetix.redqueen

import knf.work.tools.decoder.hackveneno.Decoder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExtractorsTest {
    private val h = "http://127.0.0.1:8089"

    @Test
    fun hostExtractorsReadTheirPagesIntoQualities() {
        val requests = mutableListOf<String>()
        val web = server { r ->
            requests += "${r.method} ${r.path}"
            when (r.path) {
                "/upstream.to/abc.html" -> ok("""sources:[{file:"http://s3.upstream.to/hls/abc/master.m3u8"}],""")
                "/gounlimited.to/embed-abc.html" -> ok("""p.src([{"res":720,"src":"$h/g/720.mp4"},{"res":360,"src":"$h/g/360.mp4"}]);""")
                "/gounlimited.to/embed-gone.html" -> ok("""p.src([{"res":360,"src":"$h/videojs7/small3.mp4"}]);""")
                "/fembed.com/api/source/abc" -> ok("""{"success":true,"data":[{"label":"480p","file":"$h/f/480.mp4"}]}""")
                "/fembed.com/api/source/gone" -> ok("""{"success":false,"data":"Video not found"}""")
                else -> null
            }
        }
        try {
            // Decoder.decode is a suspend call, so it runs under runBlocking; its result is
            // reduced to the valid flag and label/url pairs for plain equality.
            fun decode(link: String) = runBlocking { Decoder.decode(RuntimeEnvironment.getApplication(), "$h/$link") }!!
                .let { r -> r.valid to r.items.map { it.label to it.url } }
            // The first host's embed link is read from its .html page, and its single stream is
            // labelled HD.
            assertEquals(true to listOf("HD" to "http://s3.upstream.to/hls/abc/master.m3u8"), decode("upstream.to/embed-abc.html"))
            // The second host's id is fetched as embed-<id>.html, and each res value becomes
            // "<res>p", so 720 gives "720p".
            assertEquals(true to listOf("720p" to "$h/g/720.mp4", "360p" to "$h/g/360.mp4"), decode("gounlimited.to/abc"))
            // The third host's /v/ link is turned into a request to api/source with the same id.
            assertEquals(true to listOf("480p" to "$h/f/480.mp4"), decode("fembed.com/v/abc"))
            // A lone placeholder clip and a false success flag are invalid; so is a page the host doesn't serve.
            assertEquals(false to listOf("360p" to "$h/videojs7/small3.mp4"), decode("gounlimited.to/gone"))
            assertEquals(false to emptyList<Pair<String, String>>(), decode("fembed.com/v/gone"))
            // This path has no reply, so the decode is invalid with no items.
            assertEquals(false to emptyList<Pair<String, String>>(), decode("upstream.to/missing.html"))
            // Only the first three requests are checked; they show that GET is used for the pages
            // and POST for the api.
            assertEquals(listOf("GET /upstream.to/abc.html", "GET /gounlimited.to/embed-abc.html", "POST /fembed.com/api/source/abc"), requests.take(3))
        } finally {
            web.shutdown()
        }
    }
}
