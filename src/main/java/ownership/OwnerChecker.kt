package ownership

/**
 * Whether the meeting's owner lets this participant use a feature.
 */
fun interface OwnerChecker {
    fun isAllowed(): Boolean
}
