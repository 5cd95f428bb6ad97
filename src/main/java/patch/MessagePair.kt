package patch

/**
 * A message keyed by its id, as a patch of a message list carries it.
 */
data class MessagePair<K, V>(val key: K, val value: V)
