/*
 * Holds one bottom-sheet row: a drawable resource id and its label.
 */
package app.details

data class BottomItem(val icon: Int, val text: String)
