/*
 * Gives the shared source fragment the catalog's series genres as its sources.
 */
package com.evbetix.redqueen.ui.lists

import app.chapters.Genre
import app.chapters.GenreCatalog
import app.genre.SourceFragment

class SeriesFragment : SourceFragment(){

    override fun createSources(): List<Genre> {
        return GenreCatalog.seriesGenres
    }

}
