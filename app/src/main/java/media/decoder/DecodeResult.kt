/*
 * Carries decoded media items with a validity flag and a depSuspected flag, all defaulted.
 */
package media.decoder

data class DecodeResult(val items: List<MediaItem> = emptyList(), val valid: Boolean = true, val depSuspected: Boolean = false) {
    /**
     * Yields an empty item list with depSuspected false.
     */
    constructor(isValid: Boolean) : this(emptyList(), isValid)
}
