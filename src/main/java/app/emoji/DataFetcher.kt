package app.emoji

/**
 * A VersionListener that fetches the emoji set, so that it can be registered with an EmojiDataSource.
 */
interface DataFetcher : EmojiDataSource.VersionListener {
    fun fetch()
    override fun onVersionChanged(version: Int, triggerKeys: List<String>)
}
