/*
 * A single shared zero-argument function whose call does nothing.
 */
package app.details

object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
