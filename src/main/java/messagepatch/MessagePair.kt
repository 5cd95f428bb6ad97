package messagepatch

/**
 * A message of a list and its key.
 */
data class MessagePair<K, V>(val key: K, val value: V)
