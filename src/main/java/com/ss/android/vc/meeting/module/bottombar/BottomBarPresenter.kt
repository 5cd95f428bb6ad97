/*
 * Drives the meeting bottom bar by passing nearly every BottomBarBaseView call straight to the
 * router, a BottomBarPresenter2 given to the constructor, and returning its result unchanged. A
 * few calls go to viewControl from the base class instead: showGuide(type), isPanelVisible,
 * refreshFunctions, showRefuseUsers, attachItemView and refreshAll. Those use safe calls, so they
 * do nothing, or report false, while viewControl is null. The only state kept here is a fixed tag
 * string. Several overrides reach router members with other names, so the interface name is not
 * always the router member that answers it.
 */
package com.ss.android.vc.meeting.module.bottombar

import meetingmenu.MeetingMenuState
import android.app.Activity
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.VCTipsNormalType
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.entity.request.CreateDocEntityRequest.CreateDocType
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants.GuideType
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.bottombar.pad.PadBottomBarProvider
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.callme.CallMeDialogListener
import com.ss.android.vc.meeting.module.hostsharescreen.HostShareScreenListener
import com.ss.android.vc.meeting.module.myai.mvp.MyAIView
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType
import com.ss.android.vc.ui.inmeeting.immersed.ImmersedController
import com.ss.vc.core.inmeeting.module.vote.model.VoteModel
import com.ss.vc.entity.callme.CallMeAudioMode
import callback.HandsUpCallback
import interpreter.CompareInterpreterViewModel
import notice.NoticeListener
import zk6.CreateDocCallback

/**
 * The router is handed to the base class and also kept as a private property; control and
 * viewControl are only passed on to the base. The code always reaches viewControl through safe
 * calls, so no method here assumes it is present.
 */
class BottomBarPresenter(control: BottomBarControl2, viewControl: BottomBarViewControl, private val router: BottomBarPresenter2) : AbstractBottomBarPresenter<BottomBarControl2, BottomBarViewControl, BottomBarPresenter2>(control, viewControl, router), BottomBarBaseView {

    /**
     * Fixed string returned by getTAG; it never changes for the life of the presenter.
     */
    private val tag = "BottomBarPresenter"

    /**
     * Adds the listener on the router; removeHostShareListener further down removes it there.
     */
    override fun addHostShareListener(listener: HostShareScreenListener) = router.addHostShareListener(listener)
    override fun getWhiteboardInfo(): WhiteboardInfo? = router.getWhiteboardInfo()
    override fun isBottomBarVisible(): Boolean = router.isBottomBarVisible()
    override fun isChatEnabled(): Boolean = router.isChatEnabled()
    override fun refreshBottomBar() = router.refreshBottomBar()
    /**
     * Adds the listener on the router; removeNoticeListener is the matching removal.
     */
    override fun addNoticeListener(listener: NoticeListener) = router.addNoticeListener(listener)
    /**
     * Answered by router.isMyAiEnabled(), so this result follows that flag and not the bar's own
     * visibility.
     */
    override fun isVisibleState(): Boolean = router.isMyAiEnabled()
    override fun dismissPopupWindow() = router.dismissPopupWindow()
    /**
     * Answered by router.isSceneLocked(). It is separate from isHostLocked and isMeetingLocked
     * further down.
     */
    override fun isLockedState(): Boolean = router.isSceneLocked()
    override fun updateLayout() = router.updateLayout()
    override fun isCameraOn(): Boolean = router.isCameraOn()
    override fun initView() = router.initView()
    /**
     * Renamed on the way through: the flag reaches router.setSubtitleVisible, not a router member
     * called setSubtitleOn.
     */
    override fun setSubtitleOn(isOn: Boolean) = router.setSubtitleVisible(isOn)
    /**
     * This single-argument overload goes to viewControl and is dropped when it is null; the
     * three-argument showGuide further down goes to the router with an anchor view.
     */
    override fun showGuide(type: GuideType) {
        viewControl?.showGuide(type)
    }

    /**
     * Asks the view, not the router, and reports false when viewControl is null, so callers cannot
     * tell a hidden panel from a missing view.
     */
    override fun isPanelVisible(): Boolean = viewControl?.isPanelShowing() ?: false
    override fun openMoreMenu() = router.openMoreMenu()
    override fun getMeetingMenu(): MeetingMenuState = router.getMeetingMenu()
    override fun setMicMuted(isMuted: Boolean, isInit: Boolean) = router.setMicMuted(isMuted, isInit)
    /**
     * Registration lives on the router; removeVoteListener is the matching removal.
     */
    override fun addVoteListener(listener: VoteModel.VoteListener) = router.addVoteListener(listener)
    override fun showMoreMenu() = router.showMoreMenu()
    /**
     * All five arguments pass through unchanged, including a null emoji key or a null callback.
     */
    override fun updateHandsUp(isHandsUp: Boolean, isStepUp: Boolean, handsUpEmojiKey: String?, isHandsUpKeyChanged: Boolean, callback: HandsUpCallback<String>?) = router.updateHandsUp(isHandsUp, isStepUp, handsUpEmojiKey, isHandsUpKeyChanged, callback)
    override fun hideMoreMenu() = router.hideMoreMenu()
    override fun resetLayout() = router.resetLayout()
    override fun showParticipantPanel(isFromParticipantManager: Boolean) = router.showParticipantPanel(isFromParticipantManager)
    override fun removeVoteListener(listener: VoteModel.VoteListener) = router.removeVoteListener(listener)
    override fun getMeetingTitle(): String? = router.getMeetingTitle()
    /**
     * A null answer from the router passes through as it is. getRecordState and getRecordingStatus
     * further down read other router members.
     */
    override fun getRecordingState(): Boolean? = router.getRecordingState()
    override fun isLandscape(): Boolean = router.isLandscape()
    override fun setVideoMute(videoMute: Boolean) = router.setVideoMute(videoMute)
    override fun isScreenShareActive(): Boolean = router.isScreenShareActive()
    override fun isHostLocked(): Boolean = router.isHostLocked()
    override fun getBreakoutRoomInfo(): VCBreakoutRoomInfo? = router.getBreakoutRoomInfo()
    override fun createDocument(type: CreateDocType?, callback: CreateDocCallback?) = router.createDocument(type, callback)
    override fun isSubtitleOn(): Boolean = router.isSubtitleOn()
    override fun getLayoutMode(): Int = router.getLayoutMode()
    override fun attachContainer(activity: Activity?, container: View?) = router.attachContainer(activity, container)
    /**
     * Returns Unit and ignores tabInt, so this call reaches neither the router nor viewControl.
     */
    override fun selectTab(tabInt: Int?) = Unit
    override fun isTranscribing(): Boolean = router.isTranscribing()
    override fun dismissDialog() = router.dismissDialog()
    /**
     * Goes to viewControl rather than the router, and does nothing while viewControl is null.
     */
    override fun refreshFunctions() {
        viewControl?.refreshFunctions()
    }

    override fun showSettingsPanel(activity: Activity?) {
        router.showSettingsPanel(activity)
    }

    /**
     * The pair of two user lists is handed to viewControl.showRefuseReplyUsers as it is.
     */
    override fun showRefuseUsers(refuseReplyUsers: Pair<List<ByteviewUser>, List<ByteviewUser>>) {
        viewControl?.showRefuseReplyUsers(refuseReplyUsers)
    }

    override fun hideMessage(withAnimation: Boolean, transferScene: Boolean) = router.hideMessage(withAnimation, transferScene)
    override fun isMeetingRecordable(): Boolean = router.isMeetingRecordable()
    override fun openChat(activity: Activity?, autoShowKeyboard: Boolean) {
        router.openChat(activity, autoShowKeyboard)
    }

    override fun clearBadge() = router.clearBadge()
    override fun isVideoMuted(): Boolean = router.isVideoMuted()
    override fun getParticipantCount(): Int = router.getParticipantCount()
    override fun getToolbarConfig(): CompareInterpreterViewModel? = router.getToolbarConfig()

    override fun isFullScreen(): Boolean = router.isFullScreen()

    override fun stopSharing() = router.stopSharing()
    override fun setPadProvider(provider: PadBottomBarProvider?) = router.setPadProvider(provider)
    override fun getDisplayName(): String = router.getDisplayName()
    override fun refresh() = router.refresh()
    /**
     * The only forward that replaces a null router answer. If router.getTipsInfo() returns null,
     * callers get Pair(false, null), so the result is never null.
     */
    override fun getTipsInfo(): Pair<Boolean, Pair<String, VcI18nKeyInfo>?> = router.getTipsInfo() ?: Pair(false, null)
    /**
     * Adds a breakout assignment listener; setBreakoutCallback further down sets one through a
     * different router member.
     */
    override fun addBreakoutListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener) = router.addBreakoutListener(listener)
    /**
     * One of three mute paths: setMuteState, setAudioMute and muteAudio each go to a different
     * router member with their own flags.
     */
    override fun setMuteState(isMute: Boolean, requestByHost: Boolean) = router.setMuteState(isMute, requestByHost)
    /**
     * Not an override, so it is reachable only through this class and not through the interface.
     */
    fun onBackPressed() = router.onBackPressed()
    override fun getBottomBarHeight(): Int = router.getBottomBarHeight()
    override fun isInMeeting(): Boolean = router.isInMeeting()
    override fun isMicEnabled(): Boolean = router.isMicEnabled()

    override fun isCameraEnabled(): Boolean = router.isCameraEnabled()
    override fun showRecordingTips() = router.showRecordingTips()
    override fun pauseRender() = router.pauseRender()
    override fun isSipEnabled(): Boolean = router.isSipEnabled()
    override fun isHost(): Boolean = router.isHost()

    override fun setToolbarShown(show: Boolean) = router.setToolbarShown(show)
    override fun openSourcePage(source: String?, mobileLandscape: Boolean?) = router.openSourcePage(source, mobileLandscape)
    /**
     * The nullable item view goes to viewControl.bindItemView, whose name differs from this
     * method's.
     */
    override fun attachItemView(itemView: View?) {
        viewControl?.bindItemView(itemView)
    }

    override fun setSpeakerRoute(isSpeaker: Boolean) = router.setSpeakerRoute(isSpeaker)

    override fun hideRecordingTips() = router.hideRecordingTips()
    override fun removeNoticeListener(listener: NoticeListener) = router.removeNoticeListener(listener)
    override fun isLocalRecording(): Boolean = router.isLocalRecording()
    override fun isHandUp(): Boolean = router.isHandUp()

    override fun isMirrored(): Boolean = router.isMirrored()
    override fun openSubtitleView() = router.openSubtitleView()
    override fun sendReaction(reactionKey: String, location: String) = router.sendReaction(reactionKey, location)
    override fun isMeetingLocked(): Boolean = router.isMeetingLocked()
    override fun setMirror(isMirrorSwitchOn: Boolean) = router.setMirror(isMirrorSwitchOn)
    /**
     * Returns the tag field, not a value from the router.
     */
    override fun getTAG(): String = tag
    override fun isAudioOnly(): Boolean = router.isAudioOnly()
    override fun getControlView(type: ControlType?): View? = router.getControlView(type)
    override fun setAiCallback(callback: MyAIView.ResultCallback?) = router.setAiCallback(callback)
    /**
     * All three flags pass through unchanged, including whether a toast shows on mute.
     */
    override fun muteAudio(isMute: Boolean, isByHost: Boolean, showToastWhenMute: Boolean) =
        router.muteAudio(isMute, isByHost, showToastWhenMute)

    override fun getViewMode(): Int = router.getViewMode()

    /**
     * Unlike showGuide(type), this overload goes to the router with its anchor view and landscape
     * flag.
     */
    override fun showGuide(anchorView: View, guideType: GuideType, mobileLandscape: Boolean) {
        router.showGuide(anchorView, guideType, mobileLandscape)
    }

    /**
     * Resuming the view makes the router refresh the toolbar panel; nothing else runs here.
     */
    override fun onResumeView() {
        router.refreshToolbarPanel()
    }

    override fun isScreenSharing(): Boolean = router.isScreenSharing()
    override fun isRecording(): Boolean = router.isRecording()
    override fun isMicOn(): Boolean = router.isMicOn()
    override fun isSubtitleActive(): Boolean = router.isSubtitleActive()
    override fun showAnchorMenu(anchorView: View?) = router.showAnchorMenu(anchorView)
    /**
     * Removes on the router what addHostShareListener added there.
     */
    override fun removeHostShareListener(listener: HostShareScreenListener) = router.removeHostShareListener(listener)
    override fun hideKeyboard() = router.hideKeyboard()
    override fun setImmersedController(controller: ImmersedController) = router.setImmersedController(controller)
    override fun showSpeakerMenu(anchorView: View?) = router.showSpeakerMenu(anchorView)
    override fun showRaiseHandMenu(anchor: View) = router.showRaiseHandMenu(anchor)
    override fun getRoomType(): Int = router.getRoomType()
    override fun getLiveData(): MutableLiveData<*>? = router.getLiveData()
    override fun enterBreakout() = router.enterBreakout()
    override fun isPadMode(): Boolean = router.isPadMode()
    override fun getSpeakerState(): Boolean? = router.getSpeakerState()
    override fun exitBreakout() = router.exitBreakout()
    override fun dismissCallMe() = router.dismissCallMe()
    override fun resetState() = router.resetState()
    override fun showAudioMenu(anchor: View) = router.showAudioMenu(anchor)
    override fun isRtcInitialized(): Boolean = router.isRtcInitialized()

    override fun removeView(view: View?) = router.removeView(view)
    override fun setAudioMute(isMuted: Boolean, requestByHost: Boolean) = router.setAudioMute(isMuted, requestByHost)
    override fun setPadPermission(allow: Boolean, isAudioMuted: Boolean, isPadForbidden: Boolean) =
        router.setPadPermission(allow, isAudioMuted, isPadForbidden)

    override fun setVideoState(isMuted: Boolean, isInit: Boolean) = router.setVideoState(isMuted, isInit)

    override fun showToolbarMore(anchorView: View?) {
        router.showToolbarMore(anchorView)
    }

    override fun getRecordState(): Boolean? = router.getRecordState()
    override fun showMeetingInfo() {
        router.showMeetingInfo()
    }

    /**
     * Answered by router.isOwner(). Being enabled here follows that flag, while isSubtitleOn and
     * isSubtitleActive read other router properties.
     */
    override fun isSubtitleEnabled(): Boolean = router.isOwner()
    override fun isProcessing(): Boolean = router.isProcessing()
    override fun showPinDialog(activity: Activity?, pinId: Int) = router.showPinDialog(activity, pinId)

    /**
     * Runs all three updates in this order, updateView, then updateHideView, then updateMoreView,
     * on the same viewControl. All three are skipped when viewControl is null.
     */
    override fun refreshAll() {
        viewControl?.let {
            it.updateView()
            it.updateHideView()
            it.updateMoreView()
        }
    }

    /**
     * Sets the assignment listener through router.setBreakoutCallback, separate from the
     * addBreakoutListener path.
     */
    override fun setBreakoutCallback(listener: IBreakoutRoomControl.BreakoutRoomAssignListener) =
        router.setBreakoutCallback(listener)

    override fun showPopup(anchorView: View) = router.showPopup(anchorView)

    override fun getUser(): ByteviewUser? = router.getUser()

    override fun getRecordingStatus(): Int = router.getRecordingStatus()

    /**
     * Passes the activity, the annotated mode int and the listener through unchanged; this method
     * does not check the mode.
     */
    override fun showCallmeAudioSelectDialog(
        activity: Activity?,
        @CallMeAudioMode curMode: Int,
        listener: CallMeDialogListener.CallMeListener?
    ) {
        router.showCallmeAudioSelectDialog(activity, curMode, listener)
    }

    override fun showCallMeDialog() {
        router.showCallMeDialog()
    }

    override fun setBreakoutDialogCallback(callback: IBreakoutRoomControl.BreakoutRoomStatusListener?) {
        router.setBreakoutDialogCallback(callback)
    }

    override fun closeBottomBar() {
        router.closeBottomBar()
    }

    override fun resetBottomBar() {
        router.resetBottomBar()
    }

    override fun showTips(type: VCTipsNormalType) {
        router.showTips(type)
    }
}
