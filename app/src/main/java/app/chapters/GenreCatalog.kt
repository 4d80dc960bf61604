package app.chapters

import app.update.UserOptions

/**
 * The lists are built once, on first access to this object, so the remote config values read then
 * stay fixed for the process.
 */
object GenreCatalog {
    /**
     * Each entry pairs a display name with the remote config key holding its id; order is kept as
     * listed.
     */
    val movieGenres: List<Genre> = listOf(
        MovieGenre("Acción", UserOptions.remoteConfig.a("peliculas_accion")),
        MovieGenre("Infantiles", UserOptions.remoteConfig.a("peliculas_infantiles")),
        MovieGenre("Anime", UserOptions.remoteConfig.a("peliculas_anime")),
        MovieGenre("Terror", UserOptions.remoteConfig.a("peliculas_terror")),
        MovieGenre("Comedia", UserOptions.remoteConfig.a("peliculas_comedia")),
        MovieGenre("Drama", UserOptions.remoteConfig.a("peliculas_drama")),
        MovieGenre("Doramas", UserOptions.remoteConfig.a("peliculas_doramas")),
        MovieGenre("Documentales", UserOptions.remoteConfig.a("peliculas_documentales")),
        MovieGenre("Cristianas", UserOptions.remoteConfig.a("peliculas_cristianas"))
    )
    val seriesGenres: List<Genre> = listOf(
        SeriesGenre("Series", UserOptions.remoteConfig.a("series_series")),
        SeriesGenre("Anime", UserOptions.remoteConfig.a("series_anime")),
        SeriesGenre("Animadas", UserOptions.remoteConfig.a("series_animadas")),
        SeriesGenre("Clásicas", UserOptions.remoteConfig.a("series_clasicas")),
        SeriesGenre("Doramas", UserOptions.remoteConfig.a("series_doramas")),
        SeriesGenre("Documentales", UserOptions.remoteConfig.a("series_documentales"))
    )
    /**
     * Novels use plain Genre with type 2 and read their id from a series_ key.
     */
    val novelGenres: List<Genre> = listOf(
        Genre("Novelas", UserOptions.remoteConfig.a("series_novelas"), 2)
    )
}
