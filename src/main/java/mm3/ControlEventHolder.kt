package mm3

/** A listener of the group sidebar, which shows the folders, under the name that its callers use. */
typealias ControlEventHolder = lp3.FeedFilterListener
