package app.details

/**
 * The start callback DownloadDialogs hands to resolveLink; it does nothing.
 */
object LinkResolvedCallback :()->Unit{
    override fun invoke() {}
}
