package vcserver

import android.os.SystemClock
import com.ss.android.vc.entity.ByteviewUser
import aiusage.AiUsage
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.MeetingSubtitleData
import com.ss.android.vc.entity.SubtitleLanguage
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.lobby.pb.VCManageNotify
import com.ss.android.vc.meeting.module.lobby.pb.VCManageResult
import reactionmodel.ReactionItem
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * Stands in for the meeting server's participant-settings and reaction endpoints (no such server
 * can be had). It keeps each participant's audio mode (1 internet, 2 phone by "call me", 3 none)
 * and answers a change as the server's push would: a phone call that it places is on the call at
 * once, a cancel ends the call and keeps the mode. It keeps each participant's last reaction and
 * counts the same key sent again in a row, pushing each reaction to the meeting. It keeps who has a
 * hand up in each meeting, and pushes the host's lowering of a hand to its owner. It pushes
 * a countdown to the meeting when the host sets it, and its close when the host stops it. It keeps what each meeting shares (a
 * participant's screen, a whiteboard that it opens and numbers, a document to follow) and pushes
 * each change of it to those in the meeting. It keeps which meetings record. It keeps the meeting rooms
 * that take a shared screen, put in with their share codes, and which of them are shared to: a room
 * in a meeting takes a share only once the sharer confirmed. It keeps which meetings have their
 * realtime subtitles open and how much of their subtitles' trial they used (the tenant has no paid
 * subtitles); what is said in a meeting is pushed to it as its subtitles while they are open and the
 * trial lasts. It pushes to each device in a meeting (to all of them, or to one user's), through one
 * push that the device's meeting session hears: the reactions, the countdown and its close and the
 * subtitles above, who joins, leaves, waits in the lobby or is let in, the lobby's switch and the
 * end of the meetings that it holds, the tips
 * that it is given, the messages of each meeting's chat (kept with the meeting), the transcription and the live stream that the host turns on or off, the
 * breakout rooms that the host opens (each participant told of its room) and closes, answering who
 * joins or leaves one, and the meeting AI's usage and summary that the AI model gives. It keeps
 * which meetings their host locked, and pushes each lock and unlock.
 */
object MeetingServer {
    class AudioChange(val audioMode: Int, val hasChanged: Boolean, val onTheCall: Boolean)

    /** A meeting room that takes a shared screen; meetingNumber is the meeting it is in, empty when none. */
    class ShareRoom(val shareCode: String, val roomId: String, val roomName: String, val meetingNumber: String = "")

    private val modes = ConcurrentHashMap<String, Int>()
    private val reactions = ConcurrentHashMap<String, ReactionItem>()
    private val recording = ConcurrentHashMap.newKeySet<String>()
    private val subtitleOpenedAt = ConcurrentHashMap<String, Long>()
    private val subtitleTrialUsed = ConcurrentHashMap<String, Long>()
    private val subtitleSeq = AtomicLong()

    /** The seconds of realtime subtitles that a meeting may have on trial. */
    const val SUBTITLE_TRIAL_SECS = 600L

    /** The languages that the subtitles can show. */
    val subtitleLanguages: List<SubtitleLanguage> = listOf("en", "zh", "ja").map { SubtitleLanguage(it, Locale(it).displayName) }

    private val shareRooms = ConcurrentHashMap<String, ShareRoom>()
    private val sharedRooms = ConcurrentHashMap.newKeySet<String>()

    fun addShareRoom(room: ShareRoom) {
        shareRooms[room.shareCode] = room
    }

    fun findShareRoom(shareCode: String): ShareRoom? = shareRooms[shareCode]

    fun findShareRoomById(roomId: String): ShareRoom? = shareRooms.values.find { it.roomId == roomId }

    fun findShareRoomInMeeting(meetingNumber: String): ShareRoom? = shareRooms.values.find { meetingNumber.isNotEmpty() && it.meetingNumber == meetingNumber }

    /** Shares the screen to the room with the code: false when it is in a meeting and not confirmed. */
    fun shareScreenToRoom(shareCode: String, confirmed: Boolean): Boolean {
        val room = shareRooms[shareCode] ?: return false
        if (room.meetingNumber.isNotEmpty() && !confirmed) return false
        sharedRooms.add(room.roomId)
        return true
    }

    fun stopShareToRoom(roomId: String) {
        sharedRooms.remove(roomId)
    }

    fun isSharedTo(roomId: String): Boolean = roomId in sharedRooms

    fun changeAudioMode(meetingId: String, userId: String, requestedMode: Int?, reason: Int?): AudioChange {
        val key = "$meetingId/$userId"
        val current = modes[key] ?: 1
        if (reason == 1) return AudioChange(current, false, false)
        val mode = requestedMode ?: current
        modes[key] = mode
        return AudioChange(mode, mode != current, mode == 2)
    }

    /** A participant's reaction, counted with the same key sent before it in a row, pushed to the meeting. */
    fun sendReaction(meetingId: String, userId: String, userName: String?, reactionKey: String) {
        val last = reactions["$meetingId/$userId"]
        val count = if (last?.reactionKey == reactionKey) last.count + 1 else 1
        val item = ReactionItem(userId, userName, reactionKey, count)
        reactions["$meetingId/$userId"] = item
        push(meetingId, item)
    }

    private val raisedHands = ConcurrentHashMap<String, MutableSet<String>>()

    /** A participant raises or lowers their hand: the server keeps who has a hand up in each meeting. */
    fun handsUp(meetingId: String, userId: String, up: Boolean) {
        val hands = raisedHands.getOrPut(meetingId) { ConcurrentHashMap.newKeySet() }
        if (up) hands.add(userId) else hands.remove(userId)
    }

    /** Who has a hand up in the meeting. */
    fun handsUpOf(meetingId: String): Set<String> = raisedHands[meetingId].orEmpty().toSet()

    /** What the server pushes to the one whose hand the host lowered. */
    object HandsDown

    /** The host lowers a participant's raised hand: pushed to that participant only. */
    fun handsDown(meetingId: String, userId: String) {
        if (raisedHands[meetingId]?.remove(userId) == true) push(meetingId, HandsDown, userId)
    }

    /** Starts or stops the meeting's recording: the record data that the server pushes to the meeting. */
    fun record(meetingId: String, start: Boolean): InMeetingData.RecordMeetingData {
        if (start) recording.add(meetingId) else recording.remove(meetingId)
        return InMeetingData.RecordMeetingData().apply {
            recordingStatus = if (meetingId in recording) InMeetingData.RecordMeetingData.RecordingStatus.RECORDING
                else InMeetingData.RecordMeetingData.RecordingStatus.NONE
        }
    }

    fun subtitleTrialRemaining(meetingId: String): Long {
        val used = (subtitleTrialUsed[meetingId] ?: 0L) + (subtitleOpenedAt[meetingId]?.let { SystemClock.uptimeMillis() - it } ?: 0L)
        return maxOf(0L, SUBTITLE_TRIAL_SECS - used / 1000)
    }

    /** Opens or closes a meeting's subtitles: opened only while the trial lasts; the status that the server pushes. */
    fun setSubtitleOn(meetingId: String, on: Boolean): InMeetingData.SubtitleStatusData {
        subtitleOpenedAt.remove(meetingId)?.let { subtitleTrialUsed.merge(meetingId, SystemClock.uptimeMillis() - it, Long::plus) }
        if (on && subtitleTrialRemaining(meetingId) > 0) subtitleOpenedAt[meetingId] = SystemClock.uptimeMillis()
        return InMeetingData.SubtitleStatusData().apply {
            status = if (subtitleOpenedAt.containsKey(meetingId)) InMeetingData.SubtitleStatusData.Status.OPEN else InMeetingData.SubtitleStatusData.Status.CLOSE
            remainTrialSecs = subtitleTrialRemaining(meetingId)
        }
    }

    /** What a participant says, as the speech recognition makes it a subtitle of the meeting, and its transcript while it is transcribed. */
    fun speak(meetingId: String, userId: String, text: String) {
        if (meetingId in transcribing) transcripts.getOrPut(meetingId) { CopyOnWriteArrayList() }.add(text)
        if (!subtitleOpenedAt.containsKey(meetingId) || subtitleTrialRemaining(meetingId) == 0L) return
        push(meetingId, MeetingSubtitleData(subtitleSeq.incrementAndGet(), MeetingSubtitleData.SSDSpeaker(userId), text))
    }

    private val whiteboardSeq = AtomicLong()

    /** The host sets the meeting's countdown: it is pushed to everyone in the meeting. */
    fun setCountdown(meetingId: String, info: InMeetingData.CountDownInfo) = push(meetingId, info)

    /** The host stops the meeting's countdown: its close is pushed to everyone in the meeting. */
    fun closeCountdown(meetingId: String) {
        push(meetingId, InMeetingData.CountDownInfo().apply { action = InMeetingData.CountDownInfo.Action.CLOSE })
    }

    private val sharedContents = ConcurrentHashMap<String, VideoChatInMeetingInfo>()

    /** What the meeting shares now: its shared screen, whiteboard and followed document, each null while none. */
    fun sharedContent(meetingId: String): VideoChatInMeetingInfo = sharedContents[meetingId] ?: VideoChatInMeetingInfo()

    private fun share(meetingId: String, change: VideoChatInMeetingInfo.() -> Unit) {
        val current = sharedContent(meetingId)
        val next = VideoChatInMeetingInfo().apply {
            screenSharedData = current.screenSharedData
            whiteboardInfo = current.whiteboardInfo
            followInfo = current.followInfo
            change()
        }
        sharedContents[meetingId] = next
        push(meetingId, next)
    }

    /** A participant shares the screen in the meeting, or (null) the shared screen ends. */
    fun shareScreen(meetingId: String, sharer: ByteviewUser?) =
        share(meetingId) { screenSharedData = sharer?.let { InMeetingData.ScreenSharedData().apply { participant = it } } }

    /** Opens a new whiteboard in the meeting, shared by [sharer]. */
    fun startWhiteboard(meetingId: String, sharer: ByteviewUser) =
        share(meetingId) { whiteboardInfo = WhiteboardInfo().apply { whiteboardId = whiteboardSeq.incrementAndGet(); this.sharer = sharer } }

    fun stopWhiteboard(meetingId: String) = share(meetingId) { whiteboardInfo = null }

    /** A participant shares a document for the others to follow, or (null) its share ends. */
    fun follow(meetingId: String, info: FollowInfo?) = share(meetingId) { followInfo = info }

    private val pushListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<Pair<String, (Any) -> Unit>>>()
    private val transcribing = ConcurrentHashMap.newKeySet<String>()
    private val transcripts = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()

    /** What the meeting's transcription wrote down, in the order it was said. */
    fun transcriptOf(meetingId: String): List<String> = transcripts[meetingId].orEmpty()
    private val living = ConcurrentHashMap.newKeySet<String>()

    /** A user's device in the meeting hears the server's pushes to the meeting and to that user. */
    fun addPushListener(meetingId: String, userId: String, listener: (Any) -> Unit) {
        pushListeners.getOrPut(meetingId) { CopyOnWriteArrayList() }.add(userId to listener)
    }

    fun removePushListener(meetingId: String, listener: (Any) -> Unit) {
        pushListeners[meetingId]?.removeIf { it.second == listener }
    }

    private fun push(meetingId: String, data: Any, toUser: String? = null) =
        pushListeners[meetingId]?.filter { toUser == null || it.first == toUser }?.forEach { it.second(data) }

    /** A message of a meeting's chat: who sent it, under what name, and what it says. */
    class ChatMessage(val userId: String, val userName: String, val text: String)

    private val chatMessages = ConcurrentHashMap<String, CopyOnWriteArrayList<ChatMessage>>()

    /** A participant's message to the meeting's chat: kept with the meeting's messages and pushed to the meeting. */
    fun sendMessage(meetingId: String, userId: String, userName: String, text: String) {
        val message = ChatMessage(userId, userName, text)
        chatMessages.getOrPut(meetingId) { CopyOnWriteArrayList() }.add(message)
        push(meetingId, message)
    }

    /** The messages of the meeting's chat, in the order they were sent. */
    fun messagesOf(meetingId: String): List<ChatMessage> = chatMessages[meetingId].orEmpty()

    /** A message that the server sends to everyone in the meeting, shown as its tips. */
    fun sendTip(meetingId: String, message: String) = push(meetingId, VcMsgInfo(VcMsgInfo.Type.TIPS, message))

    /** Starts or stops the meeting's transcription; its status is pushed to the meeting. */
    fun transcribe(meetingId: String, start: Boolean) {
        if (start) transcribing.add(meetingId) else transcribing.remove(meetingId)
        push(meetingId, InMeetingData.TranscribeStatusData().apply {
            status = if (meetingId in transcribing) InMeetingData.TranscribeStatusData.Status.TRANSCRIBING else InMeetingData.TranscribeStatusData.Status.NONE
        })
    }

    /** Starts or stops the meeting's live stream; its live state is pushed to the meeting. */
    fun live(meetingId: String, start: Boolean) {
        if (start) living.add(meetingId) else living.remove(meetingId)
        push(meetingId, InMeetingData.LiveMeetingData().apply { isLiving = meetingId in living })
    }

    private val breakoutRooms = ConcurrentHashMap<String, List<VCBreakoutRoomInfo>>()
    private val breakoutMembers = ConcurrentHashMap<String, String>()

    /**
     * The host opens breakout rooms and assigns the participants to them in turn: the rooms are
     * pushed to the meeting, and each participant's room to that participant.
     */
    fun openBreakoutRooms(meetingId: String, count: Int, participantIds: List<String>) {
        val rooms = (1..count).map { VCBreakoutRoomInfo("$meetingId/room$it", "Room $it", VCBreakoutRoomInfo.Status.ON_THE_CALL) }
        breakoutRooms[meetingId] = rooms
        push(meetingId, VCManageNotify(VCManageNotify.Action.OPEN, null, rooms))
        participantIds.forEachIndexed { i, userId ->
            breakoutMembers["$meetingId/$userId"] = rooms[i % count].breakoutRoomId
            push(meetingId, VCManageNotify(VCManageNotify.Action.JOIN, rooms[i % count].breakoutRoomId), userId)
        }
    }

    /** The host closes the breakout rooms: everyone is back in the main room. */
    fun closeBreakoutRooms(meetingId: String) {
        breakoutRooms.remove(meetingId)
        breakoutMembers.keys.removeIf { it.startsWith("$meetingId/") }
        push(meetingId, VCManageNotify(VCManageNotify.Action.CLOSE, null))
    }

    /** A user joins one of the meeting's open rooms; the server's answer. */
    fun joinBreakoutRoom(meetingId: String, userId: String, roomId: String): VCManageResult {
        val found = breakoutRooms[meetingId].orEmpty().any { it.breakoutRoomId == roomId }
        if (found) breakoutMembers["$meetingId/$userId"] = roomId
        return VCManageResult(VCManageNotify.Action.JOIN, roomId, found)
    }

    fun leaveBreakoutRoom(meetingId: String, userId: String): VCManageResult {
        breakoutMembers.remove("$meetingId/$userId")
        return VCManageResult(VCManageNotify.Action.LEAVE, null, true)
    }

    /** The meeting AI's summary of what was said so far, as the AI model gives it: its usage and the summary are pushed to the meeting. */
    fun summarize(meetingId: String, summary: String) {
        push(meetingId, AiUsage())
        push(meetingId, MeetingAISummaryData(summary))
    }

    /** A participant of a meeting as the server keeps it; attendee: one of a webinar's audience. */
    class MeetingMember(val userId: String, val name: String, val host: Boolean, val cameraOn: Boolean, val attendee: Boolean = false)

    /** A meeting that the server holds: its id, its number to join by, its topic and host, who is in it and who waits in its lobby. */
    class Meeting(val meetingId: String, val meetingNumber: String, val topic: String, val hostId: String, val startTime: Long) {
        @Volatile var lobbyOn = false
        /** A webinar: who joins it by number, its host aside, is its audience. */
        @Volatile var webinar = false
        val members = java.util.LinkedHashMap<String, MeetingMember>()
        val lobby = java.util.LinkedHashMap<String, MeetingMember>()
    }

    /** What the server pushes to the devices in a meeting of who is in it: who joins, leaves, waits or is let in; the lobby's switch; the meeting's end. */
    sealed class MeetingEvent {
        class Joined(val member: MeetingMember) : MeetingEvent()
        class Left(val userId: String) : MeetingEvent()
        class LobbyEntered(val member: MeetingMember) : MeetingEvent()
        class LobbyLeft(val userId: String, val admitted: Boolean) : MeetingEvent()
        class LobbyChanged(val on: Boolean) : MeetingEvent()
        class LockChanged(val locked: Boolean) : MeetingEvent()
        object Ended : MeetingEvent()
    }

    /** The answer to joining: the meeting, and whether the joiner waits in its lobby; or why it failed. */
    class JoinAnswer(val meeting: Meeting?, val inLobby: Boolean, val errorCode: Int = 0, val errorMessage: String? = null)

    const val ERROR_NO_MEETING = 404

    private val meetings = ConcurrentHashMap<String, Meeting>()

    /** Creates a meeting with its host in it: a new id and a number that no meeting in progress has; the meeting tab keeps it for its participants. */
    fun createMeeting(topic: String, hostId: String, hostName: String): Meeting {
        var number: String
        do { number = (100_000_000 + java.util.concurrent.ThreadLocalRandom.current().nextInt(900_000_000)).toString() } while (meetings.values.any { it.meetingNumber == number })
        val meeting = Meeting(java.util.UUID.randomUUID().toString(), number, topic, hostId, System.currentTimeMillis())
        synchronized(meeting) { meeting.members[hostId] = MeetingMember(hostId, hostName, true, true) }
        meetings[meeting.meetingId] = meeting
        keepForTab(meeting, 1)
        return meeting
    }

    fun findMeeting(meetingId: String): Meeting? = meetings[meetingId]

    /** Joins the meeting in progress of [meetingNumber]: into its lobby while the lobby is on (the host excepted), else into the meeting; pushed to those in it. */
    fun joinMeeting(meetingNumber: String, userId: String, name: String, cameraOn: Boolean = true): JoinAnswer {
        val meeting = meetings.values.find { it.meetingNumber == meetingNumber.trim() }
            ?: return JoinAnswer(null, false, ERROR_NO_MEETING, if (meetingNumber.isBlank()) "Enter a meeting ID" else "No meeting with ID $meetingNumber")
        val member = MeetingMember(userId, name, userId == meeting.hostId, cameraOn, meeting.webinar && userId != meeting.hostId)
        if (meeting.lobbyOn && !member.host) {
            synchronized(meeting) { meeting.lobby[userId] = member }
            push(meeting.meetingId, MeetingEvent.LobbyEntered(member))
            return JoinAnswer(meeting, true)
        }
        synchronized(meeting) { meeting.members[userId] = member }
        keepForTab(meeting, 1)
        push(meeting.meetingId, MeetingEvent.Joined(member))
        return JoinAnswer(meeting, false)
    }

    /** Lets one who waits in the lobby into the meeting, or removes them from the lobby. */
    fun admit(meetingId: String, userId: String, admitted: Boolean = true) {
        val meeting = meetings[meetingId] ?: return
        val member = synchronized(meeting) { meeting.lobby.remove(userId) } ?: return
        push(meetingId, MeetingEvent.LobbyLeft(userId, admitted))
        if (!admitted) return
        synchronized(meeting) { meeting.members[userId] = member }
        keepForTab(meeting, 1)
        push(meetingId, MeetingEvent.Joined(member))
    }

    fun setLobby(meetingId: String, on: Boolean) {
        val meeting = meetings[meetingId] ?: return
        meeting.lobbyOn = on
        push(meetingId, MeetingEvent.LobbyChanged(on))
    }

    private val locked = ConcurrentHashMap.newKeySet<String>()

    /** The host locks or unlocks the meeting, from any of the host's devices: pushed to those in it. */
    fun setLocked(meetingId: String, on: Boolean) {
        if (on) locked.add(meetingId) else locked.remove(meetingId)
        push(meetingId, MeetingEvent.LockChanged(on))
    }

    fun isLocked(meetingId: String): Boolean = meetingId in locked

    /** A participant leaves; the host leaving ends the meeting for everyone. */
    fun leaveMeeting(meetingId: String, userId: String) {
        val meeting = meetings[meetingId] ?: return
        if (userId == meeting.hostId) {
            meetings.remove(meetingId)
            keepForTab(meeting, 2)
            push(meetingId, MeetingEvent.Ended)
            return
        }
        val left = synchronized(meeting) { meeting.members.remove(userId) ?: meeting.lobby.remove(userId) } ?: return
        push(meetingId, MeetingEvent.Left(left.userId))
        // what the one who left shared ends with them
        val shared = sharedContent(meetingId)
        if (shared.screenSharedData?.participant?.userId == userId) shareScreen(meetingId, null)
        if (shared.whiteboardInfo?.sharer?.userId == userId) stopWhiteboard(meetingId)
        if (shared.followInfo?.userId == userId) follow(meetingId, null)
    }

    fun membersOf(meetingId: String): List<MeetingMember> = meetings[meetingId]?.let { synchronized(it) { ArrayList(it.members.values) } }.orEmpty()

    fun lobbyOf(meetingId: String): List<MeetingMember> = meetings[meetingId]?.let { synchronized(it) { ArrayList(it.lobby.values) } }.orEmpty()

    /** The meeting as the server keeps it for its participants' meeting tabs (1 in progress, 2 ended). */
    private fun keepForTab(meeting: Meeting, status: Int) {
        val names = synchronized(meeting) { meeting.members.values.associateTo(LinkedHashMap()) { it.userId to it.name } }
        val kept = com.bytedance.lark.rustclient.api.UserRustClient.vc_tab_meetings[meeting.meetingId]
        names.putAll(kept?.participants.orEmpty().filterKeys { it !in names })
        com.bytedance.lark.rustclient.api.UserRustClient.vc_tab_meetings[meeting.meetingId] = com.ss.android.lark.pb.videochat.VCTabMeeting(
            meeting.meetingId, meeting.meetingNumber, meeting.topic, meeting.hostId, status, meeting.startTime, names, emptyList(), 0, emptyList()
        )
    }
}
