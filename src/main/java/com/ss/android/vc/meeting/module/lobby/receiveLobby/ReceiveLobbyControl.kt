package com.ss.android.vc.meeting.module.lobby.receiveLobby

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.meeting.module.mvp.BasePresenter2
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import java.util.concurrent.CopyOnWriteArrayList
import meeting.events.MeetingServerLink
import vcserver.MeetingServer

/**
 * The meeting's waiting lobby: who waits in it, and the host admitting (into the meeting) or
 * removing them, which the meeting server is told. This device waits in the lobby while the
 * meeting's lobby is on, it is neither host nor co-host and it has not been admitted. Both start
 * from what the meeting server holds.
 */
class ReceiveLobbyControl(meetingService: MeetingStateProvider) :
    MvpBasePresenter<LobbyStateListenerHolder.InterpretationListener, BasePresenter2>(meetingService, null) {
    private val waiting = CopyOnWriteArrayList<Participant>(MeetingServer.lobbyOf(meetingService.meetingId).map(MeetingServerLink::participantOf))
    private var selfAdmitted = MeetingServer.membersOf(meetingService.meetingId).any { it.userId == meetingService.getSelf()?.user?.userId }

    override fun getTAG(): String = "ReceiveLobbyControl"

    override fun onPresenterCreate() {
        if (isReceiveLobbyRequired()) _getControlListener()?.onLobbyShown()
    }

    fun isReceiveLobbyRequired(): Boolean =
        meetingService.featureConfig.isEnabled && meetingService.getSelf()?.isHostOrCoHost != true && !selfAdmitted

    fun getLobbyParticipants(): List<Participant> = ArrayList(waiting)

    fun enterLobby(participant: Participant) {
        if (waiting.none { it.user == participant.user }) waiting.add(participant)
    }

    /** Only the host or a co-host admits; the admitted one joins the meeting. */
    fun admit(user: ByteviewUser): Boolean {
        val participant = waiting.firstOrNull { it.user == user }
        if (participant == null || meetingService.getSelf()?.isHostOrCoHost != true) return false
        waiting.remove(participant)
        meetingService.getMeetingInfo().addParticipant(participant)
        MeetingServer.admit(meetingService.meetingId, user.userId)
        return true
    }

    fun remove(user: ByteviewUser): Boolean =
        (meetingService.getSelf()?.isHostOrCoHost == true && waiting.removeIf { it.user == user }).also {
            if (it) MeetingServer.admit(meetingService.meetingId, user.userId, false)
        }

    /** The server told that one who waited is no longer in the lobby. */
    fun onLobbyLeft(userId: String) {
        waiting.removeIf { it.user.userId == userId }
    }

    /** This device was admitted: it joins with the role that the lobby gave it. */
    fun onSelfAdmitted() {
        selfAdmitted = true
        meetingService.getVideoChat()?.participantMeetingRoleForLobby?.let { meetingService.getSelf()?.meetingRole = it }
    }
}
