/*
 * One episode with its source links.
 */
package app.chapters

import com.evbetix.redqueen.database.DB

/**
 * The defaults for entry and wasSeen are computed once at construction, with a database lookup;
 * changing chapter later does not update them.
 */
data class Chapter(
    val id: String,
    val title: String,
    val image: String?,
    val season: String,
    var chapter: Int,
    val sources: List<LinkEntry>,
    val entry: EntryKey = EntryKey(id, season, chapter),
    var wasSeen: Boolean = DB.instance.itemDao.isSeen(entry.hash)
) {
    /**
     * Example: title Foo, season 2, chapter 5 gives "Foo T2 C5".
     */
    fun label(): String {
        return "$title T$season C$chapter"
    }
}
