/*
 * Keeps one meeting's breakout-room state in plain fields plus a LiveData of room infos, driven
 * from two entry points: handleManageNotify for server pushes and handleManageResult for the
 * answers to join and leave. joinRoomFromSource and leaveRoom set a switching status, tell assign
 * listeners a change started, call MeetingServer and pass its return value straight to
 * handleManageResult, which settles status and breakoutRoomId, clears the pending room and tells
 * listeners. Host-only actions check isHost, which reads the self participant on each call.
 */
package com.ss.android.vc.meeting.module.breakoutroom

import androidx.lifecycle.MutableLiveData
import breakouttimer.BreakoutRoomInfoProvider
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl.Status
import com.ss.android.vc.meeting.module.lobby.pb.VCManageNotify
import com.ss.android.vc.meeting.module.lobby.pb.VCManageResult
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.vc.base.platform.impl.Logger2
import com.ss.android.vc.entity.ParticipantType
import vcserver.MeetingServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The breakout rooms of one meeting as this device sees them: the rooms that the host opened, the
 * room this user is in (none: the main room), the countdown, and the broadcast and help messages
 * sent. The host opens and closes the rooms at the meeting server; joining and leaving answer
 * through handleManageResult as the server answers, its pushes through handleManageNotify;
 * state and assign listeners hear each change.
 */
class BreakoutRoomControl(private val meetingService: MeetingStateProvider) : IBreakoutRoomControl {
    /**
     * Copy-on-write lists iterate over a snapshot, so a listener may add or remove listeners while
     * being notified.
     */
    private val stateListeners = CopyOnWriteArrayList<IBreakoutRoomControl.BreakoutRoomStateListener>()
    private val assignListeners = CopyOnWriteArrayList<IBreakoutRoomControl.BreakoutRoomAssignListener>()
    /**
     * Assigning value goes through LiveData's setValue, which must run on the main thread.
     */
    private val rooms = MutableLiveData<List<VCBreakoutRoomInfo>>(emptyList())
    /**
     * UNKNOWN until the first join or leave; JOINING or LEAVING while a server call is in flight,
     * then JOINED or LEAVED.
     */
    private var status = Status.UNKNOWN
    private var open = false
    private var countdown: BreakoutRoomInfoProvider? = null
    /**
     * Lets isBreakoutRoomEnabled report true as soon as the host picks a count, before any room
     * list arrives.
     */
    private var roomNum = 0
    private var hostRoomId: String? = null
    /**
     * Room assigned by a JOIN push; it takes priority over hostRoomId and is cleared after every
     * non-null result.
     */
    private var pendingRoomId: String? = null
    private var mobileLandscape = false
    private var showRoomPanel = false
    private var dialogCallback: IBreakoutRoomControl.BreakoutRoomStatusListener? = null
    val sentMessages = mutableListOf<String>()

    override var breakoutRoomId: String? = null
        private set

    override val isHost: Boolean get() = meetingService.getSelf()?.isHostOrCoHost == true

    private fun rooms(): List<VCBreakoutRoomInfo> = rooms.value.orEmpty()

    override fun handleManageResult(result: VCManageResult?) {
        // A null result changes nothing: status keeps whatever joinRoomFromSource or leaveRoom
        // set.
        result ?: return
        val origin = breakoutRoomId
        if (!result.success) {
            // On failure breakoutRoomId stays as it was and status falls back to match it: leaving
            // room "r1" fails, status becomes JOINED and listeners get onAssignFailed("r1",
            // result's room).
            status = if (origin == null) Status.LEAVED else Status.JOINED
            assignListeners.forEach { it.onAssignFailed(origin, result.breakoutRoomId) }
        } else {
            // Only a JOIN answer sets a room; any other successful action returns the user to the
            // main room. From the main room, success with JOIN "r2" gives onAssignSuccess(null,
            // "r2").
            breakoutRoomId = if (result.action == VCManageNotify.Action.JOIN) result.breakoutRoomId else null
            status = if (breakoutRoomId == null) Status.LEAVED else Status.JOINED
            assignListeners.forEach { it.onAssignSuccess(origin, breakoutRoomId) }
        }
        // Cleared on failure too, so a failed invite is no longer pending.
        pendingRoomId = null
        // The dialog callback hears only successes; it stays set until setDialogCallback replaces
        // it.
        if (result.success) dialogCallback?.let { if (breakoutRoomId != null) it.onJoinSuccess() else it.onLeaveSuccess() }
        // Sent last on every non-null result, after success or failure.
        assignListeners.forEach { it.onAssignEnd() }
    }

    override fun handleManageNotify(notify: VCManageNotify?) {
        notify ?: return
        when (notify.action) {
            VCManageNotify.Action.OPEN -> { open = true; rooms.value = notify.rooms }
            // leaveRoom itself returns at once in the main room; the check avoids calling it
            // there.
            VCManageNotify.Action.CLOSE -> { open = false; clearRooms(); if (breakoutRoomId != null) leaveRoom() }
            // A JOIN push joins immediately with source "host"; a null landscape flag leaves the
            // stored one unchanged.
            VCManageNotify.Action.JOIN -> { pendingRoomId = notify.breakoutRoomId; joinRoomFromSource("host", null) }
            VCManageNotify.Action.LEAVE -> leaveRoom()
        }
        // Sent after every non-null push, including JOIN and LEAVE.
        stateListeners.forEach { it.onBreakoutRoomStateChanged(open, isHost) }
    }

    override fun setCountdownTime(timeData: BreakoutRoomInfoProvider?) { countdown = timeData }
    override fun getCountdownTime(): BreakoutRoomInfoProvider? = countdown
    override fun getStatus(): Status = status
    override fun addStateListener(listener: IBreakoutRoomControl.BreakoutRoomStateListener?) { listener?.let { stateListeners.add(it) } }
    override fun removeStateListener(listener: IBreakoutRoomControl.BreakoutRoomStateListener?) { stateListeners.remove(listener) }
    override fun addAssignListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener?) { listener?.let { assignListeners.add(it) } }
    override fun removeAssignListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener?) { assignListeners.remove(listener) }
    override fun isBreakoutRoomOpen(): Boolean = open
    override fun isInMainRoom(): Boolean = breakoutRoomId == null
    override fun isSwitching(): Boolean = status == Status.JOINING || status == Status.LEAVING
    override fun isPendingInvite(): Boolean = pendingRoomId != null && !isSwitching()
    override fun isBreakoutRoomEnabled(): Boolean = roomNum > 0 || rooms().isNotEmpty()
    override fun setRoomNum(num: Int) { roomNum = num }
    override fun setShowRoomPanel(show: Boolean) { showRoomPanel = show }
    override fun isRoomReady(): Boolean = open && rooms().isNotEmpty()

    /**
     * Joins the room that the host assigned (or the host's room), as the server answers: the room
     * must be among the open rooms.
     */
    override fun joinRoomFromSource(source: String?, mobileLandscape: Boolean?) {
        updateMobileLandscape(mobileLandscape)
        // Neither an assigned nor a host room: returns before status changes or listeners hear
        // anything.
        val target = pendingRoomId ?: hostRoomId ?: return
        Logger2.info("BreakoutRoomControl", "joinRoomFromSource", "source=$source room=$target")
        // Set before onAssignStart so listeners already see isSwitching true.
        status = Status.JOINING
        assignListeners.forEach { it.onAssignStart() }
        handleManageResult(MeetingServer.joinBreakoutRoom(meetingService.meetingId, selfId(), target))
    }

    override fun leaveRoom() {
        // In the main room there is nothing to leave: no status change, no listener calls.
        if (breakoutRoomId == null) return
        status = Status.LEAVING
        assignListeners.forEach { it.onAssignStart() }
        handleManageResult(MeetingServer.leaveBreakoutRoom(meetingService.meetingId, selfId()))
    }

    private fun selfId(): String = meetingService.getSelfUser()?.userId.orEmpty()

    /** The host opens the rooms at the meeting server, which assigns the other participants to them in turn. */
    fun openRooms(count: Int) {
        if (!isHost) return
        setRoomNum(count)
        // Invites every participant with a user id except the self; null participants and users
        // are dropped, so self, A and null give [A].
        MeetingServer.openBreakoutRooms(meetingService.meetingId, count, getParticipants().mapNotNull { it?.user?.userId }.filter { it != selfId() })
    }

    fun closeRooms() {
        if (isHost) MeetingServer.closeBreakoutRooms(meetingService.meetingId)
    }

    override fun setHostRoomId(hostRoomId: String?) { this.hostRoomId = hostRoomId }

    override fun startCountdown() {
        // Each room's status comes from remaining() at call time: above 0 gives COUNTDOWN, else
        // CLOSED. Copies replace the list so observers are notified; with no countdown set,
        // nothing changes.
        countdown?.let { c -> rooms.value = rooms().map { it.copy(status = if (c.remaining() > 0) VCBreakoutRoomInfo.Status.COUNTDOWN else VCBreakoutRoomInfo.Status.CLOSED) } }
    }

    override fun getRoomCount(): Int = rooms().size

    override fun requestRoomStatus(callback: IBreakoutRoomControl.BreakoutRoomStatusListener?) {
        callback ?: return
        // Only a settled JOINED or LEAVED status gets a success callback; UNKNOWN, JOINING and
        // LEAVING get none, but onStatusChanged is always sent.
        if (status == Status.JOINED) callback.onJoinSuccess() else if (status == Status.LEAVED) callback.onLeaveSuccess()
        callback.onStatusChanged(getBreakoutRoomStatus(), countdown)
    }

    /**
     * Matches the first room whose id equals breakoutRoomId.
     */
    override fun getCurrentRoomInfo(): VCBreakoutRoomInfo? = rooms().firstOrNull { it.breakoutRoomId == breakoutRoomId }
    override fun getRoomInfoList(): List<VCBreakoutRoomInfo?> = rooms()
    override fun getParticipants(): List<Participant?> = meetingService.getParticipants()
    override fun getBreakoutRoomStatus(): VCBreakoutRoomInfo.Status? = getCurrentRoomInfo()?.status
    override fun isAssigning(): Boolean = isSwitching()
    override fun updateMobileLandscape(mobileLandscape: Boolean?) { mobileLandscape?.let { this.mobileLandscape = it } }
    override fun clearRooms() { rooms.value = emptyList() }
    override fun getRoomLiveData(): MutableLiveData<*> = rooms
    /**
     * Only the host may broadcast and only a user in a breakout room may ask for help; blank or
     * null text is ignored.
     */
    override fun sendBroadcastMessage(content: String?) { if (isHost && !content.isNullOrBlank()) sentMessages.add(content) }
    override fun sendHelpMessage(content: String?) { if (!isInMainRoom() && !content.isNullOrBlank()) sentMessages.add(content) }

    override fun getRoomInfo(): VCBreakoutRoomInfo? = getCurrentRoomInfo()
    override fun isBreakoutHost(): Boolean = isHost
    override fun isBreakoutStarted(): Boolean = open
    override fun isInBreakoutRoom(): Boolean = !isInMainRoom()
    /** The meeting is locked. */
    override fun isHostLocked(): Boolean = meetingService.getVideoChat()?.videoChatSettings?.isLocked == true
    /** A SIP room device is in the meeting. */
    override fun isSipEnabled(): Boolean = meetingService.getParticipants().any { it.user?.participantType == ParticipantType.SIP_USER }
    override fun clearBadge() {}
    override fun dismissCallMe() {}
    override fun setDialogCallback(callback: IBreakoutRoomControl.BreakoutRoomStatusListener?) { dialogCallback = callback }
}
