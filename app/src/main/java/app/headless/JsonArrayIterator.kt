/*
 * Lazily walks a JSONArray by index, casting each element to JSONObject.
 */
package app.headless

import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.jsonObjects(): Iterator<JSONObject> {
    return (0 ..< length())
        .asSequence()
        .map(this::get)
        .map { it as JSONObject }
        .iterator()
}
