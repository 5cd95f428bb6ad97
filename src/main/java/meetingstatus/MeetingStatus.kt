package meetingstatus

/**
 * Where the self participant is in a meeting: not in it yet, in it, or left; its listeners hear it
 * change.
 */
enum class MeetingStatus {
    IDLE, ONTHECALL, ENDED;

    fun interface Listener {
        fun onMeetingStatusChanged(status: MeetingStatus)
    }
}
