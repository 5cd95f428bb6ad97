package com.ss.android.vc.statistics.event2

import com.ss.android.vc.entity.VideoChat
import com.ss.vc.base.platform.impl.Logger2

/**
 * Times how long a follower browses a shared document freely (off the presenter's place): from
 * startTiming to reportEnd, which logs the time with the document's token and the meeting.
 */
open class BrowseTimer(private val event: String) {
    private var startTime = 0L
    private var token = ""

    fun startTiming() {
        startTime = System.currentTimeMillis()
    }

    fun setToken(token: String) {
        this.token = token
    }

    /** The time browsed, or -1 when no timing ran; the timing then stops. */
    fun reportEnd(videoChat: VideoChat?): Long {
        if (startTime == 0L) return -1
        val duration = System.currentTimeMillis() - startTime
        startTime = 0L
        Logger2.i(event, "reportEnd", "meeting=${videoChat?.id} token=$token duration=$duration")
        return duration
    }
}

object FreeBrowseStatistics : BrowseTimer("vc_follow_free_browse")
