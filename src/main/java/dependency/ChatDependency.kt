package dependency

/**
 * What a message list's context gives its cells: the signed-in user.
 */
interface ChatDependency {
    fun currentUserId(): String?
}
