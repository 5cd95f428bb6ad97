package meetingcore

/**
 * Hears the meeting's RTC channel: the self joining it, and other users joining and leaving.
 */
interface RtcListener {
    fun onJoinChannelSuccess(channel: String?) {}

    fun onUserJoined(userId: String?) {}

    fun onUserOffline(userId: String?) {}
}
