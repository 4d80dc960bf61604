/*
 * Holds fixed genre lists for movies, series and novels, whose ids are read from remote config
 * keys. The lists are built once, on the object's first access, so later config activations do not
 * change them.
 */
package app.chapters

import app.update.RemoteConfigSetup

object GenreCatalog {
    /**
     * Each id is whatever getString returns for its key at first access, so config should be
     * activated before this object is touched.
     */
    val movieGenres: List<Genre> = listOf(
        MovieGenre("Acción", RemoteConfigSetup.remoteConfig.getString("peliculas_accion")),
        MovieGenre("Infantiles", RemoteConfigSetup.remoteConfig.getString("peliculas_infantiles")),
        MovieGenre("Anime", RemoteConfigSetup.remoteConfig.getString("peliculas_anime")),
        MovieGenre("Terror", RemoteConfigSetup.remoteConfig.getString("peliculas_terror")),
        MovieGenre("Comedia", RemoteConfigSetup.remoteConfig.getString("peliculas_comedia")),
        MovieGenre("Drama", RemoteConfigSetup.remoteConfig.getString("peliculas_drama")),
        MovieGenre("Doramas", RemoteConfigSetup.remoteConfig.getString("peliculas_doramas")),
        MovieGenre("Documentales", RemoteConfigSetup.remoteConfig.getString("peliculas_documentales")),
        MovieGenre("Cristianas", RemoteConfigSetup.remoteConfig.getString("peliculas_cristianas"))
    )
    val seriesGenres: List<Genre> = listOf(
        SeriesGenre("Series", RemoteConfigSetup.remoteConfig.getString("series_series")),
        SeriesGenre("Anime", RemoteConfigSetup.remoteConfig.getString("series_anime")),
        SeriesGenre("Animadas", RemoteConfigSetup.remoteConfig.getString("series_animadas")),
        SeriesGenre("Clásicas", RemoteConfigSetup.remoteConfig.getString("series_clasicas")),
        SeriesGenre("Doramas", RemoteConfigSetup.remoteConfig.getString("series_doramas")),
        SeriesGenre("Documentales", RemoteConfigSetup.remoteConfig.getString("series_documentales"))
    )
    /**
     * Novels use the base Genre with type 2, and their id comes from a series_ key.
     */
    val novelGenres: List<Genre> = listOf(
        Genre("Novelas", RemoteConfigSetup.remoteConfig.getString("series_novelas"), 2)
    )
}
