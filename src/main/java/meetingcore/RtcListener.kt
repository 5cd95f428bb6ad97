package meetingcore

/**
 * Hears the meeting's RTC channel: the self joining it and leaving it.
 */
interface RtcListener {
    fun onJoinChannelSuccess(channelId: String?) {}

    fun onLeaveChannel(channelId: String?) {}
}
