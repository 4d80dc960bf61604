/*
 * Gives the shared source fragment the catalog's novel genres as its sources.
 */
package com.evbetix.redqueen.ui.lists

import app.chapters.Genre
import app.chapters.GenreCatalog
import app.genre.SourceFragment

class NovelsFragment : SourceFragment(){

    override fun createSources(): List<Genre> {
        return GenreCatalog.novelGenres
    }

}
