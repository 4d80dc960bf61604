/*
 * A reusable function object that returns an empty list on every call.
 */
package app.headless

object EmptyListSupplier : () -> List<Any> {
    override fun invoke(): List<Any> = emptyList()
}
