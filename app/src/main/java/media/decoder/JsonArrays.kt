/*
 * Lets for-loops walk a JSONArray's elements as JSONObjects, each fetched by index only as the
 * loop reaches it.
 */
package media.decoder

import org.json.JSONArray
import org.json.JSONObject

operator fun JSONArray.iterator(): Iterator<JSONObject> {
    return (0 until length())
        .asSequence()
        .map { get(it) as JSONObject }
        .iterator()
}

fun JSONArray.objects() = iterator()
