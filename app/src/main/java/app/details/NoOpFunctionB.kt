package app.details

/**
 * A second do-nothing action that behaves the same as NoOpFunction.
 */
object NoOpFunctionB :()->Unit{
    override fun invoke() {}
}
