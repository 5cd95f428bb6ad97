package com.ss.android.vc.meeting.module.subtitle.realtime.mvp

/**
 * Turns a meeting's realtime subtitles on and off.
 */
interface RealtimeSubtitleControl {
    fun isSubtitleRunning(): Boolean
}
