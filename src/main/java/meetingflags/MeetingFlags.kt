package meetingflags

/**
 * Flags of a meeting's audio route and media state.
 */
interface MeetingFlags {
    fun isEnabled(): Boolean

    /** Whether the audio route is kept by this device alone. */
    fun isSingleInstanceOpen(): Boolean
}
