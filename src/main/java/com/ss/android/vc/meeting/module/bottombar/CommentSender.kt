package com.ss.android.vc.meeting.module.bottombar

import com.ss.android.vc.entity.ParticipantMeetingRole

/**
 * Hears the self participant's role in the meeting and whether it may use its microphone.
 */
interface CommentSender {
    fun onRoleChanged(role: ParticipantMeetingRole)

    fun onMicPermissionChanged(isGranted: Boolean, isMute: Boolean)
}
