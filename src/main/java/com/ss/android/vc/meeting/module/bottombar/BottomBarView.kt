package com.ss.android.vc.meeting.module.bottombar

import android.app.Activity
import android.view.View
import androidx.arch.core.util.Function
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants.GuideType
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener
import meetingstatus.MeetingStatus2
import dialog.MeetingDialogs
import aiusage.AiUsage

/**
 * Every member is abstract, so an implementer must supply all of them.
 */
interface BottomBarView : MvpBaseView {

    fun hideToolbar()

    fun resetView()

    fun clearToolbar()

    /**
     * autoShowKeyboard defaults to false, so the two-argument call opens chat without forcing the
     * keyboard.
     */
    fun onChatFunctionClicked(mActivity: Activity, mobileLandscape: Boolean, autoShowKeyboard: Boolean = false)

    fun onScreenRotated()

    fun selectTabIndex(tabIndex: Int)

    fun showLobbyPanel()

    fun hideFunctionPanel()

    fun setFunctionsVisible(canShow: Boolean)

    fun hideBottomBarView()

    fun refreshLayoutState()

    fun setMicrophoneMuted(isMuted: Boolean)

    fun setCameraMuted(isMuted: Boolean)

    /**
     * functionType is nullable, so implementations must handle an item view that has no function
     * type.
     */
    fun bindFunction(itemView: View, functionType: FunctionItem.FunctionType?)

    fun isPanelShowing(): Boolean

    fun refreshLobbyState()

    fun selectTab(tabInt: Int?)

    fun refreshFunctions()

    fun onAttendeeMicPermission(isMute: Boolean)

    /**
     * content is a non-null String here, while the listener's showStatusReactionHandsUp accepts
     * null and defaults to it.
     */
    fun showHandsUpStatus(show: Boolean, content: String, hasReactionHandUpNotify: Boolean)

    fun isFullScreenMode(): Boolean

    fun hideReactions()

    fun closeMoreMenu()

    fun refreshMoreMenu()

    fun setSubtitleShown(show: Boolean)

    /**
     * The task is given as a Runnable; the contract does not say whether it runs at once or later.
     */
    fun runOnUi(task: Runnable)

    fun reportAiUsage(aiUsage: AiUsage)

    fun dismissAllPanels()

    fun setLocalRecording(flag: Boolean)

    fun refreshInterpretation()

    fun attachItemView(itemView: View)

    fun setUnreadNum(num: Int)

    fun dismissAll()

    fun updateReservation(reservedFor: String, isReserving: Boolean)

    fun onViewResumed()

    fun isMeetingRecording(): Boolean

    fun setParticipantNum(num: Long)

    fun isCaptionEnabled(): Boolean

    fun refreshState()

    fun getPanelRepository(): PanelRepo

    fun setAudioMuted(mute: Boolean)

    fun getMeetingStatus(): MeetingStatus2?

    fun onAudioReset()

    fun onOpenInterpretationChanged(isOpen: Boolean)

    fun refreshAudioState()

    fun onClearState()

    fun setReactionCountFormat(reactionCountFormatStr: String)

    /**
     * The callback is an androidx Function that takes a nullable CharSequence and returns a
     * nullable Unit.
     */
    fun showWithCallback(activity: Activity, callback: Function<CharSequence?, Unit?>)

    fun onUpdateView()

    fun notifyRoleChanged(participantMeetingRole: ParticipantMeetingRole)

    /**
     * Each flag is a nullable Boolean, so every notification can be true, false or null.
     */
    fun updateNotifications(
        hasLobbyNotify: Boolean?,
        hasHandUpNotify: Boolean?,
        hasReactionHandUpNotify: Boolean?,
        hasLocalRecordingRequestNotify: Boolean?
    )

    fun showMenuDialog(mActivity: Activity, mobileLandscape: Boolean)

    fun showSettings(activity: Activity)

    fun hideKeyboardPanel()

    /**
     * Callbacks from the view back to its presenter side. Members here are separate from
     * BottomBarView's, even where the names match.
     */
    interface BottomBarViewListener : MvpListener {

        fun hideMenu()

        fun onStartAnimation()

        fun onReset()

        fun onClearBottomBar()

        fun onDelegateChanged()

        fun isVisibleState(): Boolean

        fun isLockedState(): Boolean

        fun onLocalOpenChanged(isLocalOpen: Boolean)

        fun onCanShowChanged(canShow: Boolean)

        fun onHideBar()

        fun setSubtitleOn(isOn: Boolean)

        fun setLandBottomSheet(isLandBottomSheet: Boolean)

        fun onMicMuteChanged(isMuted: Boolean)

        fun refreshMicState()

        fun showGuide(type: GuideType)

        fun selectTabAt(index: Int)

        fun onCameraMuteChanged(isMuted: Boolean)

        // The empty default body makes overriding optional; calls to an implementer that does not
        // override it do nothing.
        fun bindFunctionItem(itemView: View, functionType: FunctionItem.FunctionType?) {}

        fun isPanelVisible(): Boolean

        fun openMoreMenu()

        fun showDialog(mActivity: Activity, listener: MeetingDialogs.Listener)

        fun updateUnreadCount(msg: UnreadCount)

        // The nullable Boolean result gives three outcomes, true, false or null, for a nullable
        // activity.
        fun canShowPanel(mActivity: Activity?): Boolean?

        fun postTask(task: Runnable)

        fun selectTab(tabInt: Int?)

        fun refreshFunctions()

        fun onMicPermissionChanged(isMute: Boolean)

        fun showSettingsPanel(mActivity: Activity?)

        fun showRefuseUsers(refuseReplyUsers: Pair<List<ByteviewUser>, List<ByteviewUser>>)

        // content defaults to null and hasReactionHandUpNotify to false, so
        // showStatusReactionHandsUp(show) is a valid call.
        fun showStatusReactionHandsUp(show: Boolean, content: String? = null, hasReactionHandUpNotify: Boolean = false)

        fun enableViewDelayed()

        fun openChat(mActivity: Activity?, autoShowKeyboard: Boolean)

        fun updateBar()

        fun hideReactions()

        fun closeMoreMenu()

        fun reportAiUsage(aiUsage: AiUsage)

        fun dismissPanels()

        fun onRefresh()

        // The return type is non-null, so implementers must supply a pair even when there is no
        // tip.
        fun getTipsInfo(): Pair<Boolean, Pair<String, VcI18nKeyInfo>?>

        fun attachItemView(itemView: View?)

        fun updateCount(count: Int)

        fun openSubtitleView()

        fun dismissDialogs()

        fun updateReservation(reservedFor: String, isReserving: Boolean)

        fun onViewResumed()

        fun setNum(num: Long)

        fun onResumeView()

        fun openBreakoutPanel(mActivity: Activity)

        fun refreshState()

        fun isSubtitleActive(): Boolean

        fun setAudioMuted(muted: Boolean)

        fun getMeetingStatus(): MeetingStatus2?

        fun onAudioReset()

        fun openHostPanel(mActivity: Activity)

        // Both display modes are nullable, so either end of the change may be missing.
        fun onDisplayModeChange(src: DisplayMode?, dst: DisplayMode?)

        fun onOpenInterpretationChanged(isOpen: Boolean)

        fun onOwnerJoinedMeetingChanged()

        // The source, target and event are plain ints; this signature does not limit their values.
        fun onTransform(src: Int, dst: Int, event: Int)

        fun setHasNotify(hasNotify: Boolean)

        fun setHandsUp(isHandsUp: Boolean)

        fun onClearState()

        fun setReactionCountFormat(reactionCountFormatStr: String)

        fun onLayoutUpdated()

        fun showToolbarMore(anchorView: View?)

        // Carries the RTC join id with the mic's enabled and muted flags at join time.
        fun onRtcJoined(rtcJoinId: String, micEnable: Boolean, micMute: Boolean)

        fun isSubtitleEnabled(): Boolean

        fun onUpdateView()

        fun updateMeetingRole(participantMeetingRole: ParticipantMeetingRole?)

        fun setSharing(isSharing: Boolean)

        fun refreshAll()

        // The empty default body makes overriding optional, so the two permission flags are
        // dropped unless an implementer overrides it.
        fun setAllowed(allowParticipant: Boolean, allowAudience: Boolean) {}

        fun onHostChanged()

    }

}
