package message

/**
 * Sends messages into the chat that an input belongs to.
 */
interface MessageSender {
    fun sendText(text: String)
}
