package app.chapters

/** A films list (type 0: sources in SourcesM). */
class MovieGenre(name: String, id: String) : Genre(name, id, 0)

/** A series list (type 1: sources in SourcesT). */
class SeriesGenre(name: String, id: String) : Genre(name, id, 1)
