package app.chapters

/** One source of a chapter: its label (language, "Unique", "(Navegador)" = in-app browser) and URL. */
data class LinkEntry(val name: String, val link: String)
