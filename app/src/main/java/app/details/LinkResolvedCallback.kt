package app.details

/**
 * The start callback DownloadDialogs hands to LinkResolveTask; it does nothing.
 */
object LinkResolvedCallback :()->Unit{
    override fun invoke() {}
}
