package display

/**
 * What a message list shows beside each message: the sender's avatar, and name.
 */
data class DisplayConfig(val showAvatar: Boolean, val showName: Boolean)
