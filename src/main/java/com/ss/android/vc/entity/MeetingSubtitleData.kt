package com.ss.android.vc.entity

/**
 * One piece of the meeting's realtime subtitles, handed to the subtitle views: its sequence number,
 * its speaker and its text.
 */
class MeetingSubtitleData(val seq: Long, val speaker: SSDSpeaker?, val text: String?) {
    /** The participant that the voiceprint names as the speaker of a piece. */
    class SSDSpeaker(val userId: String?)
}
