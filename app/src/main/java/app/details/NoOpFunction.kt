/*
 * Shared do-nothing action, so a selection can dismiss without acting.
 */
package app.details

object NoOpFunction : ()->Unit {
    override fun invoke() {}
}
