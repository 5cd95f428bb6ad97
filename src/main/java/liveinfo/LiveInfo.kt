package liveinfo

/**
 * The meeting's live stream: its link.
 */
class LiveInfo(val liveUrl: String?)
