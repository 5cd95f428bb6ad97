package meeting.events

import android.os.Handler
import android.os.Looper
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.meeting.module.lobby.receiveLobby.ReceiveLobbyViewControl
import vcserver.MeetingServer
import vcserver.MeetingServer.MeetingEvent

/**
 * A meeting session's link to the meeting server while it is in the meeting: it hears the server's
 * pushes to the meeting and to the session's user; joining a webinar, the session's user is its
 * audience where the server says so, in the meeting or in its lobby. Who joins, leaves, waits in the
 * lobby or is let in, the lobby's switch, the lock, what the meeting shares and the meeting's end
 * reach the session's participants, its lobby, its settings and its in-meeting info on the main
 * thread; every other push goes to the session's modules. Leaving tells the server.
 */
class MeetingServerLink(private val session: MeetingSession) {
    private val main = Handler(Looper.getMainLooper())
    private val info get() = session.meetingStore.meetingInfo
    private val selfId get() = info.self.user.userId
    private val lobby get() = session.rootControl.getReceiveLobbyPresenter()
    private val push: (Any) -> Unit = { onPush(it) }

    fun connect() {
        MeetingServer.addPushListener(session.meetingId, selfId, push)
        val members = MeetingServer.membersOf(session.meetingId)
        MeetingServer.findMeeting(session.meetingId)?.let { session.videoChat.videoChatSettings.isWebinar = it.webinar }
        // the screen is built for the role joined with: the audience's, waiting in the lobby too
        if ((members + MeetingServer.lobbyOf(session.meetingId)).any { it.userId == selfId && it.attendee }) info.self.meetingRole = ParticipantMeetingRole.WEBINAR_ATTENDEE
        if (members.any { it.userId == selfId }) members.forEach(::addMember)
        updateInMeetingInfo(MeetingServer.sharedContent(session.meetingId))
    }

    fun disconnect() {
        MeetingServer.removePushListener(session.meetingId, push)
        MeetingServer.leaveMeeting(session.meetingId, selfId)
    }

    private fun onPush(data: Any) = when (data) {
        is MeetingEvent.Joined -> onMain { addMember(data.member) }
        is MeetingEvent.Left -> onMain { info.getParticipantByJoinId(data.userId)?.let { info.removeParticipant(it.user) } }
        is MeetingEvent.LobbyEntered -> onMain { lobby?.enterLobby(participantOf(data.member)) }
        is MeetingEvent.LobbyLeft -> onMain { onLobbyLeft(data.userId, data.admitted) }
        is MeetingEvent.LobbyChanged -> onMain { onLobbyChanged(data.on) }
        is MeetingEvent.LockChanged -> onMain { onLockChanged(data.locked) }
        is MeetingEvent.Ended -> onMain { session.leave() }
        is VideoChatInMeetingInfo -> onMain { updateInMeetingInfo(data) }
        else -> session.onServerPush(data)
    }

    private fun onLobbyLeft(userId: String, admitted: Boolean) {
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

    private fun onLobbyChanged(on: Boolean) {
        session.videoChat.videoChatSettings.isEnableLobby = on
        updateInMeetingInfo(session.meetingStore.inMeetingInfo)
    }

    /** The meeting's in-meeting info: what [shared] shares, with the meeting's settings and its interpretation. */
    private fun updateInMeetingInfo(shared: VideoChatInMeetingInfo) {
        val current = session.meetingStore.inMeetingInfo
        session.meetingStore.updateInMeetingInfo(VideoChatInMeetingInfo().apply {
            screenSharedData = shared.screenSharedData
            whiteboardInfo = shared.whiteboardInfo
            followInfo = shared.followInfo
            interpretationSettingEntity = current.interpretationSettingEntity
            videoChatSettings = session.videoChat.videoChatSettings
        })
    }

    /** The meeting's lock reaches its settings, and the status bar and panel show it. */
    private fun onLockChanged(locked: Boolean) {
        session.videoChat.videoChatSettings.isLocked = locked
        session.rootControl.statusBarControl?.notifyChanged()
    }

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
