/*
 * Does nothing when invoked; it serves as the action for unhandled labels.
 */
package app.details

object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
