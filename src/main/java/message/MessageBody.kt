package message

/**
 * The body of one message as a list shows it: its content, compared between two versions of it.
 */
interface MessageBody<C> {
    val content: C?

    fun isSameContent(other: MessageBody<*>?): Boolean = other != null && content == other.content
}
