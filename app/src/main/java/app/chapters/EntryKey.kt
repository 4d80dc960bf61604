/*
 * Derives a numeric key from id, season and chapter through String.hashCode, so distinct triples
 * can collide.
 */
package app.chapters

class EntryKey(id: String, season: String, chapter: Int) {
    val hash = "$id.$season.$chapter".hashCode().toLong()
}
