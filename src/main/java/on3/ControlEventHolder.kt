package on3

/** A listener of the feed's data under the name that its callers use. */
typealias ControlEventHolder = feedobserver.FeedObserver
