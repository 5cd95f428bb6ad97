package permission

/**
 * The self participant's permissions in a meeting.
 */
interface PermissionControl {
    fun isEnabled(): Boolean

    fun isCoHost(): Boolean
}
