package permission

/**
 * Allows every message action but those it is told to forbid.
 */
class DefaultPermission(vararg forbidden: String) : Permission {
    private val denied = forbidden.toMutableSet()

    override fun isAllowed(action: String) = action !in denied

    override fun merge(other: Permission) {
        denied += other.forbidden()
    }

    override fun forbidden(): Set<String> = denied
}
