package forward

/**
 * Forwards messages of a list.
 */
fun interface ForwardDelegate {
    fun forward(messageIds: List<String>)
}
