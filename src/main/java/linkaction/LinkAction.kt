package linkaction

/**
 * A link tapped in a message.
 */
data class LinkAction(val url: String)
