package chatcontext

/**
 * The chat that a message list belongs to, as its cells see it.
 */
interface ChatContext2 {
    fun getChatId(): String
}
