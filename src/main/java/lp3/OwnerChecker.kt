package lp3

/** A listener of the folders' loads under the name that its callers use. */
typealias OwnerChecker = FeedFilterListener
