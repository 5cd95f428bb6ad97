/*
 * Declares the breakout-room control contract as an MVP view: a five-value join/leave status enum,
 * several callback interfaces, and the commands and queries an implementation must offer. The UI
 * side implements BreakoutRoomListener, which also brings in every chat callback from
 * BreakoutRoomMessageListener. Other modules watch room state and assignment through add/remove
 * listener pairs. A one-off status query passes a BreakoutRoomStatusListener to requestRoomStatus,
 * or registers one with setDialogCallback. Countdown data moves in and out through
 * setCountdownTime and getCountdownTime, while startCountdown and the
 * onCountdownTick/onCountdownStopped callbacks carry the running timer.
 */
package com.ss.android.vc.meeting.module.breakoutroom

import androidx.lifecycle.MutableLiveData
import breakouttimer.BreakoutRoomInfoProvider
import com.ss.android.vc.entity.BreakoutRoomUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.bottombar.UnreadCount
import com.ss.android.vc.meeting.module.lobby.pb.VCManageNotify
import com.ss.android.vc.meeting.module.lobby.pb.VCManageResult
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

interface IBreakoutRoomControl : MvpBaseView {
    /**
     * Values returned by getStatus: JOINING and LEAVING sit between the settled JOINED and LEAVED
     * values, and UNKNOWN covers anything else.
     */
    enum class Status {
        UNKNOWN,
        JOINING,
        LEAVING,
        JOINED,
        LEAVED
    }

    /**
     * Because this extends BreakoutRoomMessageListener, an implementer must also supply all nine
     * chat callbacks, not just the room-panel ones.
     */
    interface BreakoutRoomListener : MvpListener, BreakoutRoomMessageListener {
        fun showHelperAssign(helper: BreakoutRoomUser?, roomInfoList: List<VCBreakoutRoomInfo>?)
        fun showRoomList(breakoutRoomId: String?, roomInfoList: List<VCBreakoutRoomInfo>?, mobileLandscape: Boolean)
        fun setBreakoutPanelVisible(show: Boolean)
        fun showTransferRoomDialog(show: Boolean, isTransfer: Boolean)
        fun showNeedHelpUsers(needHelpBreakoutRoomUsers: List<BreakoutRoomUser>?, roomInfoList: List<VCBreakoutRoomInfo>?)
        fun onEnterRoom()
        fun onLeaveRoom()
        fun onCountdownTick(millisUntilFinished: Long)
        fun onCountdownStopped()
        fun onRoomClosed()
        fun onRoomInfoChanged(breakoutRoomInfo: VCBreakoutRoomInfo?)
        fun onRoomSwitched(roomId: String?, source: String?)
    }

    interface BreakoutRoomMessageListener {
        fun onChatMessage(content: String?)
        fun onMessageReceived(message: UnreadCount?)
        fun onMessageSent()
        fun isMessageAllowed(): Boolean
        fun isChatEnabled(): Boolean
        fun onChatOpened()
        fun onChatClosed()
        fun onChatReady()
        fun onChatCleared()
    }

    interface BreakoutRoomStatusListener {
        fun onJoinSuccess()
        fun onLeaveSuccess()
        fun onStatusChanged(status: VCBreakoutRoomInfo.Status?, timeData: BreakoutRoomInfoProvider?)
    }

    interface BreakoutRoomAssignListener {
        fun onAssignSuccess(originId: String?, dstId: String?)
        fun onAssignFailed(originId: String?, dstId: String?)
        /**
         * The default empty bodies make the start/end pair optional, so an assign listener only
         * has to handle success and failure.
         */
        fun onAssignStart() {}
        fun onAssignEnd() {}
    }

    interface BreakoutRoomStateListener {
        fun enableOnlyPresenterCanAnnotate(enable: Boolean)
        /**
         * Default no-op, so a state listener only has to implement the annotation toggle.
         */
        fun onBreakoutRoomStateChanged(breakoutRoomOpen: Boolean, isHostOrCoHost: Boolean) {}
    }

    interface BreakoutRoomReturnListener {
        fun onReturnToMain(returnToMain: Boolean)
    }

    val breakoutRoomId: String?
    fun handleManageResult(result: VCManageResult?)
    fun handleManageNotify(notify: VCManageNotify?)
    /**
     * Pairs with getCountdownTime; the same BreakoutRoomInfoProvider type also reaches status
     * listeners through onStatusChanged.
     */
    fun setCountdownTime(timeData: BreakoutRoomInfoProvider?)
    fun getCountdownTime(): BreakoutRoomInfoProvider?
    fun getStatus(): Status?
    fun addStateListener(listener: BreakoutRoomStateListener?)
    fun removeStateListener(listener: BreakoutRoomStateListener?)
    fun addAssignListener(listener: BreakoutRoomAssignListener?)
    fun removeAssignListener(listener: BreakoutRoomAssignListener?)
    fun isBreakoutRoomOpen(): Boolean
    fun isInMainRoom(): Boolean
    fun isSwitching(): Boolean
    fun isPendingInvite(): Boolean
    val isHost: Boolean
    fun isBreakoutRoomEnabled(): Boolean
    fun setRoomNum(num: Int)
    fun setShowRoomPanel(show: Boolean)
    fun isRoomReady(): Boolean
    /**
     * mobileLandscape is a nullable Boolean here, while showRoomList takes a plain Boolean.
     */
    fun joinRoomFromSource(source: String?, mobileLandscape: Boolean?)
    fun leaveRoom()
    fun setHostRoomId(hostRoomId: String?)
    fun startCountdown()
    fun getRoomCount(): Int
    /**
     * The callback gets onStatusChanged with the room status and timer data, and
     * onJoinSuccess/onLeaveSuccess when a join or leave completes.
     */
    fun requestRoomStatus(callback: BreakoutRoomStatusListener?)
    fun getCurrentRoomInfo(): VCBreakoutRoomInfo?
    fun getRoomInfoList(): List<VCBreakoutRoomInfo?>?
    fun getParticipants(): List<Participant?>?
    fun getBreakoutRoomStatus(): VCBreakoutRoomInfo.Status?
    fun isAssigning(): Boolean
    fun updateMobileLandscape(mobileLandscape: Boolean?)
    fun clearRooms()
    /**
     * The element type is star-projected, so callers can read the value but cannot set a typed
     * value without a cast.
     */
    fun getRoomLiveData(): MutableLiveData<*>?

    fun sendBroadcastMessage(content: String?)
    fun sendHelpMessage(content: String?)

    fun getRoomInfo(): VCBreakoutRoomInfo?

    fun isBreakoutHost(): Boolean

    fun isBreakoutStarted(): Boolean

    fun isInBreakoutRoom(): Boolean

    fun isHostLocked(): Boolean

    fun isSipEnabled(): Boolean

    fun clearBadge()

    fun dismissCallMe()

    fun setDialogCallback(callback: BreakoutRoomStatusListener?)
}
