package messagepatch

/**
 * Finds a message of a list by its key.
 */
data class MessageKey<K>(val key: K)
