package gn3

/** A listener of the feed's data under the name that its callers use. */
typealias DataListener = feedobserver.FeedObserver
