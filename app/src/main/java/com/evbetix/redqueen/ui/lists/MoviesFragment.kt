/*
 * Gives the shared source fragment the catalog's movie genres as its sources.
 */
package com.evbetix.redqueen.ui.lists

import app.chapters.Genre
import app.chapters.GenreCatalog
import app.genre.SourceFragment

class MoviesFragment : SourceFragment(){

    override fun createSources(): List<Genre> {
        return GenreCatalog.movieGenres
    }

}
