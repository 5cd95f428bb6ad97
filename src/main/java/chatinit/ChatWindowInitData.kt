package chatinit

/**
 * What a chat window is asked to open: its chat, and the message position to show (-1: the latest).
 */
data class ChatWindowInitData(val chatId: String, val position: Int)
