package media.decoder

data class DecodeResult(val qualities: List<Quality> = emptyList(), val isValid: Boolean = true) {
    /**
     * Failure shorthand: DecodeResult(false) carries no qualities and is marked invalid.
     */
    constructor(isValid: Boolean) : this(emptyList(), isValid)
}
