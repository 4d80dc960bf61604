package app.chapters

import app.headless.jsonObjects
import org.json.JSONObject

/**
 * A film's sources file (SourcesM/<id>.json): {"sources": [{"idioma"|"language": label, "url": link}]}.
 * uuid is the title, hash the poster URL.
 */
class LinkGroup(val uuid: String, val hash: String?, json: JSONObject) {
    class Link(val name: String, val url: String)

    val links = json.optJSONArray("sources")?.jsonObjects()?.asSequence()
        ?.map { Link(it.optString("idioma", it.optString("language")), it.getString("url")) }
        ?.toList() ?: emptyList()
    val items get() = links
}
