package com.ss.android.vc.meeting.module.lobby.receiveLobby

import com.ss.android.vc.entity.AudioDevice
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.VideoChat
import meeting.events.MeetingSession

/**
 * What the receive-side lobby asks of its presenter about the meeting and this device's audio and
 * video, when a participant comes in from the lobby.
 */
class ControlEventHolder {
    interface ControlEventListener {
        fun getAllowPartiUnMute(): Boolean?
        fun isWebinarAttendee(): Boolean
        fun isAllowShare(): Boolean
        fun isByteRtcEnabled(): Boolean
        fun getUniqueId(): String?
        fun getAudioDevice(): AudioDevice?
        fun getVideoChat(): VideoChat?
        fun getSyncRoomUser(): ByteviewUser?
        fun setAudioUnmuteAllowed(need: Boolean)
        fun isAudioMuted(): Boolean
        fun setLocalVideoEnabled(need: Boolean)
        fun isInterviewer(): Boolean
        fun isInMeetingChatEnabled(): Boolean?
        fun isAudioOn(): Boolean
        fun getRtcContext(): MeetingSession?
        fun isMeetingActive(): Boolean
    }
}
