package com.ss.android.vc.meeting.utils

import android.app.Activity
import android.app.AlertDialog
import com.ss.android.vc.entity.ByteviewUser
import meeting.events.MeetingSession

/**
 * A meeting's users: whether one is in the meeting, and the detail of one that is.
 */
object MeetingUserUtil {
    fun isValidUser(session: MeetingSession, user: ByteviewUser): Boolean = ParticipantUtil.findParticipant(session, user) != null

    /** Shows the participant's name; nothing for a user who is not in the meeting. */
    fun openUserDetail(activity: Activity, session: MeetingSession, user: ByteviewUser) {
        val participant = ParticipantUtil.findParticipant(session, user) ?: return
        AlertDialog.Builder(activity).setTitle(participant.nickname).setPositiveButton(android.R.string.ok, null).show()
    }
}
