package meetingflags

/**
 * Flags of a meeting's audio route and media state.
 */
interface MeetingFlags {
    fun isEnabled(): Boolean
}
