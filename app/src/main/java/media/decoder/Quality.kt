package media.decoder

data class Quality(val name: String, val link: String, val headers: Map<String, String> = emptyMap()) {
    /**
     * Gives alternating key and value entries, e.g. {A=1, B=2} becomes [A, 1, B, 2].
     */
    fun flattenHeaders(): Array<String> {
        return headers.flatMap { (key, value) -> listOf(key, value) }.toTypedArray()
    }
}
