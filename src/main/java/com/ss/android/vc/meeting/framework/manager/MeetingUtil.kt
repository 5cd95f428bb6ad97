package com.ss.android.vc.meeting.framework.manager

import meeting.events.MeetingSession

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

    /** The floating toolbar over a shared content shows. */
    @JvmStatic
    fun isFloatingToolbarShowing(session: MeetingSession?): Boolean = session?.rootControl?.getFloatingToolbarControl()?.isShowing() == true

    /** The meeting has breakout rooms (its breakout room control). */
    @JvmStatic
    fun isBreakoutEnabled(session: MeetingSession?): Boolean = session?.rootControl?.getBreakoutRoomControl() != null
}
