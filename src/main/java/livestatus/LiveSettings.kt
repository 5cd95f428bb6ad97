package livestatus

/**
 * The host's live stream settings: whether the stream starts with the meeting.
 */
class LiveSettings(var isAutoStart: Boolean = false)
