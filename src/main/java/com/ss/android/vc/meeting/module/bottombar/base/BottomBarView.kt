/*
 * Defines the contract a meeting bottom bar view must fulfil, combining immersed-mode callbacks,
 * app logging, pad bar and controller providers and control-event handling into one interface.
 * Abstract members cover the core state an implementation must always handle: mic, camera,
 * sharing, recording, participant count, visibility and the more menu. Most other members default
 * to doing nothing or returning false or null, so an implementation overrides only what its layout
 * supports. A group of alias members at the end forward to core members, so overriding a core
 * member such as refreshState or onItemClick also changes every alias that routes to it.
 */
package com.ss.android.vc.meeting.module.bottombar.base

import android.view.View
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.framework.ui.immersed.ImmersedCallbacks
import com.ss.android.vc.framework.window.VCWindowMode
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.base.MeetingListener
import com.ss.android.vc.meeting.module.bottombar.UnreadCount
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem
import com.ss.android.vc.meeting.module.bottombar.pad.PadBottomBarProvider
import com.ss.android.vc.meeting.module.bottombar.pad.PadControllerProvider
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType
import com.ss.android.vc.module.inmeeting.controlpanel.repo.ReceiverType
import com.ss.android.vc.module.inmeeting.controlpanel.widget.pad.control.ControlPanelListener
import com.ss.android.vc.ui.inmeeting.immersed.ImmersedController
import com.ss.vc.entity.callme.CallMeAudioMode
import aiusage.AiUsage
import applog.AppLogDependency
import controlevent.ControlEventHolder

interface BottomBarView : ImmersedCallbacks, AppLogDependency, PadBottomBarProvider, PadControllerProvider, ControlEventHolder {
    fun clearReactions() {}
    fun dismissMoreMenu()
    fun dismissPopups()
    /**
     * Defaults to null, so callers must cope with no anchor being available; the AI tag anchor
     * below follows the same rule.
     */
    fun getAIAnchorView(): View? = null

    fun getAITagAnchorView(): View? = null

    fun getControlView(type: ControlType): View?

    fun getFunctionItems(): MutableList<FunctionItem>

    fun hideAiGuide() {}

    fun hideAudioControls() {}

    fun hideBottomBar()

    fun hideHostControls() {}

    fun hideRecordingTip() {}

    fun hideSharingBar() {}

    fun hideSpeakerView() {}

    /**
     * forceUpdate defaults to false, so a plain call leaves it to the implementation whether to
     * rebuild the host control area.
     */
    fun initHostControlArea(forceUpdate: Boolean = false)

    fun isBottomBarVisible(): Boolean

    /**
     * Reports every control type as disabled unless an implementation overrides it.
     */
    fun isControlEnabled(type: ControlType): Boolean = false

    fun isInterpreting(): Boolean = false

    fun isLocalMuted(): Boolean

    fun isMoreMenuShowing(): Boolean

    fun isRecording(): Boolean

    fun isScreenSharing(): Boolean

    fun isSpeakerEnabled(): Boolean

    fun onDisplayModeChange(src: DisplayMode?, dst: DisplayMode?) {}

    fun onDestroy() {}

    fun onFinishFirstFrame() {}

    fun onInit() {}

    fun onOpenInterpretationChanged(isOpen: Boolean) {}
    fun onOwnerJoinedMeetingChanged() {}
    fun onStart() {}

    fun onStop() {}

    fun onWindowModeChanged(currentMode: VCWindowMode) {}

    fun postTask(task: Runnable?)

    fun refreshCallMeState() {}

    fun refreshLayout()

    fun refreshReactions() {}

    fun refreshState()

    fun resetBottomBar()

    fun setAllMuted(isMute: Boolean) {}

    fun setAttendeeMode(isAttendee: Boolean) {}

    fun setCallMeBusy(isBusy: Boolean) {}

    fun setCameraButtonVisible(isShow: Boolean) {}

    fun setCameraMuted(isMuted: Boolean)

    fun setHandsUpState(isHandsUp: Boolean)

    fun setImmersedController(controller: ImmersedController?) {}

    fun setLandBottomSheet(isLandBottomSheet: Boolean) {}

    fun setLeaveButtonVisible(show: Boolean) {}

    fun setMicMuted(isMuted: Boolean)

    fun setMoreButtonVisible(show: Boolean) {}

    fun setMoreClicked(clicked: Boolean) {}

    fun setNotifyBadge(hasNotify: Boolean) {}

    fun setParticipantCount(count: Int)

    fun setPadControlListener(listener: ControlPanelListener) {}

    fun setReactionCount(reactionCountFormatStr: String) {}

    fun setRecordButtonVisible(show: Boolean) {}

    fun setRoomsMicClicked(clickRoomsMic: Boolean) {}

    fun setScreenShareVisible(visible: Boolean) {}

    fun setShareButtonVisible(isShow: Boolean) {}

    fun setSharing(sharing: Boolean)

    fun setSpeechForbidden(isForbidden: Boolean)

    fun setTranscribing(isTranscribing: Boolean) {}

    fun showAiGuide() {}

    fun showAudienceTip() {}

    fun showBottomBar()

    fun showExitConfirm()

    fun showFunctionPopup(itemView: View?, functionType: FunctionItem.FunctionType?) {}

    fun showGuideTip(guideType: VideoChatGuideConstants.GuideType) {}

    fun showLeaveTip() {}

    fun showMoreMenu()

    fun showPermissionTip() {}

    fun showRecordingTip() {}

    fun showSharingTip() {}

    fun startCountdown() {}

    fun startRecordingAnimation() {}

    fun toggleMicState()

    fun updateAiUsage(aiUsage: AiUsage?) {}

    /**
     * mode is a plain Int restricted by the CallMeAudioMode annotation, so only that annotation's
     * constants should be passed.
     */
    fun updateAudioMode(@CallMeAudioMode mode: Int, changed: Boolean) {}

    fun updateCallDuration(num: Long) {}

    /**
     * Whether "call me" phone audio is on, connected and muted.
     */
    fun updateCallMeAudio(isCallMeEnabled: Boolean, isCallMeConnected: Boolean, isCallMeMuted: Boolean)

    fun updateMicState(muted: Boolean)

    fun updateParticipantRole(role: ParticipantMeetingRole) {}

    fun updatePermissions(allowParticipant: Boolean, allowAudience: Boolean) {}

    /**
     * The first three arguments default to null so a caller can supply just some of them, while
     * mode has no default and must always be given.
     */
    fun updateReceiverState(mute: Boolean? = null, enabled: Boolean? = null, type: ReceiverType? = null, @CallMeAudioMode mode: Int)

    fun updateUnreadCount(unreadCount: UnreadCount) {}

    fun updateWindowWidth(windowWidth: Float) {}
    fun addListener(listener: MeetingListener) {}
    fun removeListener(listener: MeetingListener) {}

    fun isCaptionsOn(): Boolean = false

    /**
     * Forwards to refreshState, as onAudioReset and refreshBar also do, so one refreshState
     * override drives all three.
     */
    fun updateBottomBar() = refreshState()

    fun hideReactionPanel() {}

    /**
     * Forwards to updateParticipantRole, whose default is empty, so a role change has no effect
     * unless that member is overridden.
     */
    fun notifyRoleChanged(role: ParticipantMeetingRole) = updateParticipantRole(role)

    /**
     * Forwards to the abstract resetBottomBar, so every implementation gives this alias real
     * behaviour.
     */
    fun resetBottomBarState() = resetBottomBar()

    fun onItemClick(type: FunctionItem.FunctionType, view: View?) {}

    /**
     * Both this and onFunctionClick route to onItemClick, whose default is empty, so clicks and
     * actions are handled in one override.
     */
    fun onItemAction(type: FunctionItem.FunctionType, view: View?) = onItemClick(type, view)

    /** A function item of the more menu was chosen. */
    fun onFunctionClick(type: FunctionItem.FunctionType, view: View?) = onItemClick(type, view)

    fun isLobbyEnabled(): Boolean = false

    fun onMeetingEnd() {}

    fun onResume() {}

    /**
     * Unlike most aliases here, the target setMicMuted is abstract, so this call always reaches
     * implementation code.
     */
    fun setMuted(muted: Boolean) = setMicMuted(muted)

    /**
     * Forwards to setCallMeBusy, which does nothing by default.
     */
    fun updateMobileCallingStatus(isBusy: Boolean) = setCallMeBusy(isBusy)

    fun onAudioReset() = refreshState()

    /**
     * Forwards to setAttendeeMode, which does nothing by default, so a webinar attendee flag is
     * ignored unless overridden.
     */
    fun setRole(isWebinarAttendee: Boolean) = setAttendeeMode(isWebinarAttendee)

    /**
     * Forwards to the abstract refreshLayout rather than refreshState, so it re-lays out the bar
     * instead of refreshing its state.
     */
    fun onUpdateView() = refreshLayout()

    fun onBarVisibilityChanged(isShow: Boolean) {}

    fun refreshBar() = refreshState()
}
