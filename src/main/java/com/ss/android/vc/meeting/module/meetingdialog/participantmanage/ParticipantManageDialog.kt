/*
 * Builds the participant dialog's content in code from the bottom bar's data. In order it adds a
 * count heading, one line per participant with host and muted marks, the lobby section with admit
 * and remove buttons, then the phone invite button.
 */
package com.ss.android.vc.meeting.module.meetingdialog.participantmanage

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.pstn.PstnDialogs
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.basedialog.MeetingBaseDialog
import com.ss.android.vc.meeting.module.bottombar.BottomBarView2

/**
 * The participant list of the meeting: each participant with the host mark and the microphone's
 * state, those waiting in the lobby, and the invite by phone. The index picks the list's tab (0 for those in the meeting).
 */
class ParticipantManageDialog(activity: Activity, private val bar: BottomBarView2.BottomBarFullView, index: Int) :
    MeetingBaseDialog(activity) {
    override fun createContentView(): View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(32, 32, 32, 32)
        // The count is the participant list's size at build time.
        addView(TextView(activity).apply { text = activity.getString(R.string.vc_bottom_bar_participants, bar.getParticipants().size) })
        for (participant in bar.getParticipants()) {
            // takeIf yields null for a mark that doesn't hold and listOfNotNull drops it, so a
            // host with the microphone on gets only the host mark.
            val marks = listOfNotNull(
                activity.getString(R.string.vc_participant_host).takeIf { participant.is_host() },
                activity.getString(R.string.vc_participant_muted).takeIf { participant.participantSettings.isMicrophoneMuted }
            )
            val name = participant.nickname ?: participant.id
            // The name and marks are joined by a middle dot, for example name · host mark · muted
            // mark.
            addView(TextView(activity).apply { text = (listOf(name) + marks).joinToString(" · ") })
        }
        addLobby(this)
        addView(Button(activity).apply {
            id = R.id.vc_participants_invite_phone
            setText(R.string.vc_pstn_invite_by_phone)
            setOnClickListener {
                // The dialog closes first; if PstnDialogs.create returns null, no phone dialog
                // appears.
                dismiss()
                PstnDialogs.create(activity, bar)?.show(System.currentTimeMillis())
            }
        })
    }

    /** Those waiting in the lobby, each with the host's admit and remove; the list shows anew after either. */
    private fun addLobby(list: LinearLayout) {
        // With no session, root control or lobby presenter, the section is left out.
        val lobby = bar.meetingSession?.rootControl?.getReceiveLobbyPresenter() ?: return
        // An empty lobby adds nothing, not even its heading.
        val waiting = lobby.getLobbyParticipants().takeIf { it.isNotEmpty() } ?: return
        list.addView(TextView(activity).apply { text = activity.getString(R.string.vc_participants_lobby, waiting.size) })
        for (participant in waiting) list.addView(LinearLayout(activity).apply {
            addView(TextView(activity).apply { text = participant.nickname ?: participant.id })
            addView(Button(activity).apply {
                id = R.id.vc_lobby_admit
                setText(R.string.vc_lobby_admit)
                // The result of admit is not checked; show is called with the current time either
                // way.
                setOnClickListener { lobby.admit(participant.user); show(System.currentTimeMillis()) }
            })
            addView(Button(activity).apply {
                id = R.id.vc_lobby_remove
                setText(R.string.vc_lobby_remove)
                setOnClickListener { lobby.remove(participant.user); show(System.currentTimeMillis()) }
            })
        })
    }
}
