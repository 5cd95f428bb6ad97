package permission

/**
 * The self participant's permissions in a meeting.
 */
interface PermissionControl {
    fun isEnabled(): Boolean

    fun isCoHost(): Boolean

    /** The meeting is a webinar. */
    fun isAvailable(): Boolean

    /** The webinar is in progress. */
    fun isActive(): Boolean

    /** The self may share in the meeting. */
    fun hasPermission(): Boolean

    /** The app may use the camera. */
    val isPermissionChecked: Boolean

    fun isMicEnabled(): Boolean

    fun isCameraEnabled(): Boolean
}
