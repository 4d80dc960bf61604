package media.decoder

data class MediaItem(val qualName: String, val link: String, val headers: Map<String, String> = emptyMap()) {
    val url get() = link
    val label get() = qualName
    val captions = emptyList<String>()
    /** Cast, Smart TV and Download need a bare URL: offered only without headers. */
    val extras get() = headers
    fun headers() = flattenHeaders()

    /**
     * Gives alternating key and value entries, e.g. {A=1, B=2} becomes [A, 1, B, 2].
     */
    fun flattenHeaders(): Array<String> {
        return headers.flatMap { (key, value) -> listOf(key, value) }.toTypedArray()
    }
}
