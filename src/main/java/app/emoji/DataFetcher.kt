package app.emoji

/**
 * Same onVersionChanged signature as EmojiDataSource.VersionListener, without extending it.
 */
interface DataFetcher {
    fun fetch()
    fun onVersionChanged(version: Int, triggerKeys: List<String>)
}
