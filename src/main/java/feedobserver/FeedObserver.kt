package feedobserver

/**
 * Hears the feed cards change.
 */
interface FeedObserver {
    fun onFeedChanged()
}
