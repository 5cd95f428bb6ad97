package messagecarddata

/**
 * An item of a message card, by its own index.
 */
data class MessageCardItem(val index: Int, val text: String)
