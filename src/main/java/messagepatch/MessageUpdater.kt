package messagepatch

/**
 * Makes the new version of a message from its old one.
 */
fun interface MessageUpdater<V> {
    fun update(old: V): V
}
