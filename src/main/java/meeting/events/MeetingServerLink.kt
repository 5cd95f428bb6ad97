package meeting.events

import android.os.Handler
import android.os.Looper
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.meeting.module.lobby.receiveLobby.ReceiveLobbyViewControl
import vcserver.MeetingServer

/**
 * A meeting session's link to the meeting server while it is in the meeting: the server's pushes
 * (who joins, leaves, waits in the lobby or is let in, the lobby's switch, the meeting's end) reach
 * the session's participants, its lobby and its in-meeting info on the main thread; leaving tells
 * the server.
 */
class MeetingServerLink(private val session: MeetingSession) : MeetingServer.MeetingPushListener {
    private val main = Handler(Looper.getMainLooper())
    private val info get() = session.meetingStore.meetingInfo
    private val selfId get() = info.self.user.userId
    private val lobby get() = session.rootControl.getReceiveLobbyPresenter()

    fun connect() {
        MeetingServer.addMeetingPushListener(session.meetingId, this)
        val members = MeetingServer.membersOf(session.meetingId)
        if (members.any { it.userId == selfId }) members.forEach(::addMember)
    }

    fun disconnect() {
        MeetingServer.removeMeetingPushListener(session.meetingId, this)
        MeetingServer.leaveMeeting(session.meetingId, selfId)
    }

    override fun onJoined(member: MeetingServer.MeetingMember) = onMain { addMember(member) }

    override fun onLeft(userId: String) = onMain { info.getParticipantByJoinId(userId)?.let { info.removeParticipant(it.user) } }

    override fun onLobbyEntered(member: MeetingServer.MeetingMember) = onMain { lobby?.enterLobby(participantOf(member)) }

    override fun onLobbyLeft(userId: String, admitted: Boolean) = onMain {
        when {
            userId != selfId -> lobby?.onLobbyLeft(userId)
            !admitted -> session.leave()
            else -> {
                lobby?.onSelfAdmitted()
                session.rootControl.rootViewControl?.findViewControl(ReceiveLobbyViewControl::class.java)?.hideLobbyView()
                MeetingServer.membersOf(session.meetingId).forEach(::addMember)
            }
        }
    }

    override fun onLobbyChanged(on: Boolean) = onMain {
        session.videoChat.videoChatSettings.isEnableLobby = on
        session.meetingStore.updateInMeetingInfo(VideoChatInMeetingInfo().apply { videoChatSettings = session.videoChat.videoChatSettings })
    }

    override fun onEnded() = onMain { session.leave() }

    private fun addMember(member: MeetingServer.MeetingMember) {
        if (member.userId != selfId) info.addParticipant(participantOf(member))
    }

    private fun onMain(block: () -> Unit) {
        main.post { if (session.isActive) block() }
    }

    companion object {
        /** A participant of the meeting as the server tells of them. */
        @JvmStatic
        fun participantOf(member: MeetingServer.MeetingMember) =
            Participant(ByteviewUser(member.userId, "d_${member.userId}", ParticipantType.LARK_USER), member.name, System.currentTimeMillis()).apply {
                setHost(member.host)
                participantSettings.isCameraMuted = !member.cameraOn
            }
    }
}
