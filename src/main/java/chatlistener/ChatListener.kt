package chatlistener

/** A chat change listener under the name that its callers use. */
typealias ChatListener = ChatChangeListener
