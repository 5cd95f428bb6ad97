package com.ss.android.vc.meeting.framework.manager

import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import meetingstate.MeetingStateStore

/**
 * Questions about a meeting that several modules ask.
 */
object MeetingUtil {
    /** Whether there is a meeting and this device is on its call. */
    @JvmStatic
    fun isMeetingActive(meetingService: MeetingStateProvider?): Boolean = meetingService?.isOnTheCall() == true

    /**
     * The self user's microphone is on when the meeting in progress is this video chat and its local
     * audio is not muted.
     */
    @JvmStatic
    fun isMicOn(videoChat: VideoChat?): Boolean {
        val session = MeetingStateStore.currentState ?: return false
        return session.videoChat === videoChat && !session.byteRtc.isLocalAudioMuted
    }
}
