package notice

/**
 * What a notice is about: its chat, and the message in it.
 */
data class NoticeParams(val chatId: String, val messageId: String? = null)
