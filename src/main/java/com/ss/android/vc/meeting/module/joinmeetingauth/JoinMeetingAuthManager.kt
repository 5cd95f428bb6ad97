package com.ss.android.vc.meeting.module.joinmeetingauth

import com.ss.android.vc.entity.MeetingSecuritySetting
import meetingstate.MeetingStateStore
import vcserver.MeetingServer

/**
 * Who may join the meeting: a new security setting opens a locked meeting to the setting's level,
 * with or without a lobby; the server unlocks it for everyone.
 */
class JoinMeetingAuthManager {
    fun updateSecuritySetting(meetingId: String?, isEnableLobby: Boolean, setting: MeetingSecuritySetting) {
        val session = MeetingStateStore.currentState?.takeIf { it.meetingId == meetingId } ?: return
        val settings = session.videoChat.videoChatSettings
        settings.lastSecuritySetting = setting
        settings.setEnableLobby(isEnableLobby)
        MeetingServer.setLocked(session.meetingId, false)
    }
}
