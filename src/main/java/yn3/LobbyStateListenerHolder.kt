package yn3

/** A listener of the feed's changes under the name that its callers use. */
typealias LobbyStateListenerHolder = feedobserver.FeedObserver
