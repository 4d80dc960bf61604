/*
 * Groups episodes from a JSON object into lists keyed by season string. Two layouts are accepted:
 * Spanish keys under "temporadas" or English keys under "seasons". When both are present,
 * "temporadas" wins, and when neither is present the map stays empty. Each array element becomes
 * one Chapter, appended in array order.
 */
package app.chapters

import app.headless.jsonObjects
import org.json.JSONObject

class SeasonMap(id: String, title: String, image: String?, jsonObject: JSONObject) {
    /**
     * Keys are raw season strings, so "1" and "01" are separate seasons; mutableMapOf keeps the
     * order in which seasons first appear.
     */
    val seasons = mutableMapOf<String, MutableList<Chapter>>()
    init {
        if(jsonObject.has("temporadas")) {
            val arrayList = jsonObject.getJSONArray("temporadas")
            for(data in arrayList.jsonObjects()) {
                val sources = mutableListOf<LinkEntry>()
                // A sources array gives one link per entry, labelled by idioma; otherwise a lone
                // url becomes one link labelled Unique; with neither, the chapter has no sources.
                if (data.has("sources")) {
                    val sourceList = data.getJSONArray("sources")
                    for (sourceData in sourceList.jsonObjects()) {
                        val label = sourceData.getString("idioma")
                        val link = sourceData.getString("url")
                        sources.add(LinkEntry(label, link))
                    }
                } else if (data.has("url")) {
                    val link = data.getString("url")
                    sources.add(LinkEntry("Unique", link))
                }
                // getString throws JSONException when temporada is missing, which aborts the whole
                // constructor.
                val season = data.getString("temporada")
                val chapters = seasons[season] ?: mutableListOf()
                chapters.add(
                    Chapter(
                        id,
                        title,
                        image,
                        season,
                        "(\\d+)".toRegex().find(data.getString("capitulo"))?.destructured?.let { (n) ->
                            n.toInt()
                        } ?: 0,
                        sources
                    )
                )
                // Needed only when the list was just created; for an existing season this puts
                // back the same list.
                seasons[season] = chapters
            }
        } else if(jsonObject.has("seasons")) {
            val arrayList = jsonObject.getJSONArray("seasons")
            for(data in arrayList.jsonObjects()) {
                val sources = mutableListOf<LinkEntry>()
                if(data.has("sources")) {
                    val sourceList = data.getJSONArray("sources")
                    for(sourceData in sourceList.jsonObjects()) {
                        val label = sourceData.getString("language")
                        val link = sourceData.getString("url")
                        sources.add(LinkEntry(label, link))
                    }
                } else if(data.has("url")) {
                    val link = data.getString("url")
                    sources.add(LinkEntry("Unique",link))
                }
                val season = data.getString("season")
                val chapters = seasons[season] ?: mutableListOf()
                chapters.add(
                    Chapter(
                        id,
                        title,
                        image,
                        season,
                        "(\\d+)".toRegex().find(data.getString("chapter"))?.destructured?.let { (n) ->
                            n.toInt()
                        } ?: 0,
                        sources
                    )
                )
                seasons[season] = chapters
            }
        }
    }
}
