/*
 * Genre record pairing a display name with an id and a numeric type.
 */
package app.chapters

open class Genre(val name: String, val id: String, val type: Int)
