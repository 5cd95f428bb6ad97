/*
 * Adapts the shared bottom-bar presenter contract to webinar live mode, mostly by delegating each
 * call. Queries, media actions, dialogs, listeners and menus go to the BottomBarPresenter2 held in
 * router, and results come back unchanged. Calls that change what the live bar itself shows
 * (refresh, mute state, message permissions, tab panels, and primary, secondary and function-item
 * actions) go to WebinarLiveBottomBarViewControl instead. A few contract methods do nothing or
 * return a fixed value in this mode. viewControl is reached through safe calls, so view-bound
 * calls do nothing while it is null, but router calls always run.
 */
package com.ss.android.vc.meeting.module.bottombar.webinarlive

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
import com.ss.android.vc.meeting.module.bottombar.AbstractBottomBarPresenter
import com.ss.android.vc.meeting.module.bottombar.BottomBarBaseView
import com.ss.android.vc.meeting.module.bottombar.BottomBarControl2
import com.ss.android.vc.meeting.module.bottombar.BottomBarPresenter2
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem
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
import kotlin.Pair

/**
 * Implements both AbstractBottomBarPresenter and BottomBarBaseView, so one object can be used
 * wherever either contract is expected; the router is passed to the superclass and is also kept
 * locally.
 */
class WebinarLiveBottomBarPresenter(
    bottomBarControl: BottomBarControl2,
    viewControl: WebinarLiveBottomBarViewControl,
    router: BottomBarPresenter2
) : AbstractBottomBarPresenter<BottomBarControl2, WebinarLiveBottomBarViewControl, BottomBarPresenter2>(bottomBarControl, viewControl, router), BottomBarBaseView {

    private val tag = "WebinarLiveBottomBarPresenter"
    /**
     * Kept as a typed private field so each forwarding method below calls BottomBarPresenter2
     * directly; it is the same instance given to the superclass constructor.
     */
    private val router: BottomBarPresenter2 = router

    override fun getTAG(): String = tag

    override fun refreshAll() {
        // Only the local view control redraws here and the router is never told; if viewControl is
        // null, nothing is refreshed.
        viewControl?.refreshBar()
    }

    fun onStatusChanged() {
        // WEBINAR模式下不处理此事件
    }

    override fun createDocument(type: CreateDocType?, callback: CreateDocCallback?) {
        // The callback goes to the router unchanged, and any result arrives through it rather than
        // through a return value.
        router.createDocument(type, callback)
    }

    override fun showCallmeAudioSelectDialog(activity: Activity?, @CallMeAudioMode curMode: Int, listener: CallMeDialogListener.CallMeListener?) {
        router.showCallmeAudioSelectDialog(activity, curMode, listener)
    }

    override fun setSpeakerRoute(isSpeakerOn: Boolean) {
        router.setSpeakerRoute(isSpeakerOn)
    }

    override fun setMicMuted(isMuted: Boolean, isInit: Boolean) {
        router.setMicMuted(isMuted, isInit)
    }

    override fun setVideoMute(videoMute: Boolean) {
        router.setVideoMute(videoMute)
    }

    override fun resetState() {
        router.resetState()
    }

    override fun exitBreakout() {
        router.exitBreakout()
    }

    override fun onDelegateChanged() {
        // A delegate change only triggers a local bottom-bar update; the router is not notified.
        viewControl?.updateBottomBar()
    }

    override fun resetBottomBar() {
        router.resetBottomBar()
    }

    override fun showAudioMenu(anchor: View) {
        router.showAudioMenu(anchor)
    }

    override fun showCallMeDialog() {
        router.showCallMeDialog()
    }

    override fun dismissCallMe() {
        router.dismissCallMe()
    }

    override fun dismissPopupWindow() {
        router.dismissPopupWindow()
    }

    override fun openSubtitleView() {
        router.openSubtitleView()
    }

    override fun openChat(mActivity: Activity?, autoShowKeyboard: Boolean) {
        router.openChat(mActivity, autoShowKeyboard)
    }

    override fun openMoreMenu() {
        router.openMoreMenu()
    }

    override fun initView() {
        router.initView()
    }

    override fun hideKeyboard() {
        router.hideKeyboard()
    }

    override fun dismissDialog() {
        router.dismissDialog()
    }

    override fun refresh() {
        router.refresh()
    }

    override fun setBreakoutDialogCallback(callback: IBreakoutRoomControl.BreakoutRoomStatusListener?) {
        // setBreakoutDialogCallback, addBreakoutListener and setBreakoutCallback all register with
        // the router, and this presenter keeps no copy of any listener passed in.
        router.setBreakoutDialogCallback(callback)
    }

    override fun addBreakoutListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener) {
        router.addBreakoutListener(listener)
    }

    override fun setBreakoutCallback(listener: IBreakoutRoomControl.BreakoutRoomAssignListener) {
        router.setBreakoutCallback(listener)
    }

    override fun enterBreakout() {
        router.enterBreakout()
    }

    override fun removeHostShareListener(listener: HostShareScreenListener) {
        router.removeHostShareListener(listener)
    }

    override fun pauseRender() {
        router.pauseRender()
    }

    override fun muteAudio(isMute: Boolean, requestByHost: Boolean, showToastInResponse: Boolean) {
        // One of several mute entry points: this one, setMicMuted, setMuteState and setAudioMute
        // all forward to the router, while setAudioMuted only touches the view control.
        router.muteAudio(isMute, requestByHost, showToastInResponse)
    }

    override fun isScreenShareActive(): Boolean {
        return router.isScreenShareActive()
    }

    override fun getBreakoutRoomInfo(): VCBreakoutRoomInfo? {
        return router.getBreakoutRoomInfo()
    }

    override fun isSubtitleOn(): Boolean {
        return router.isSubtitleOn()
    }

    override fun isMeetingLocked(): Boolean {
        return router.isMeetingLocked()
    }

    override fun isHostLocked(): Boolean {
        return router.isHostLocked()
    }

    override fun isProcessing(): Boolean {
        return router.isProcessing()
    }

    override fun isAudioOnly(): Boolean {
        return router.isAudioOnly()
    }

    override fun isMeetingRecordable(): Boolean {
        return router.isMeetingRecordable()
    }

    override fun isTranscribing(): Boolean {
        return router.isTranscribing()
    }

    override fun getRecordingState(): Boolean? {
        // The nullable result passes through unchanged, so callers must handle null as well as
        // true and false; the same holds for getSpeakerState and getRecordState.
        return router.getRecordingState()
    }

    override fun isSubtitleEnabled(): Boolean {
        return router.isSubtitleEnabled()
    }

    override fun isMicEnabled(): Boolean {
        return router.isMicEnabled()
    }

    override fun isLandscape(): Boolean {
        return router.isLandscape()
    }

    override fun getUser(): ByteviewUser? {
        return router.getUser()
    }

    override fun isFullScreen(): Boolean {
        return router.isFullScreen()
    }

    override fun isHandUp(): Boolean {
        return router.isHandUp()
    }

    override fun getBottomBarHeight(): Int {
        return router.getBottomBarHeight()
    }

    override fun setToolbarShown(show: Boolean) {
        router.setToolbarShown(show)
    }

    override fun showParticipantPanel(isFromParticipantManager: Boolean) {
        router.showParticipantPanel(isFromParticipantManager)
    }

    override fun showTips(type: VCTipsNormalType) {
        router.showTips(type)
    }

    override fun showToolbarMore(anchorView: View?) {
        router.showToolbarMore(anchorView)
    }

    override fun addHostShareListener(listener: HostShareScreenListener) {
        router.addHostShareListener(listener)
    }

    override fun setAudioMuted(muted: Boolean) {
        // Only calls setMuted on the view control and does not change audio on the router; use the
        // other mute methods for that.
        viewControl?.setMuted(muted)
    }

    override fun isPadMode(): Boolean {
        return router.isPadMode()
    }

    override fun isVideoMuted(): Boolean = router.isVideoMuted()

    /**
     * Answered from the inherited isPanelShowing rather than from the router.
     */
    override fun isPanelVisible(): Boolean = isPanelShowing()

    override fun isCameraOn(): Boolean {
        return router.isCameraOn()
    }

    override fun openSourcePage(source: String?, mobileLandscape: Boolean?) {
        router.openSourcePage(source, mobileLandscape)
    }

    override fun addVoteListener(listener: VoteModel.VoteListener) {
        // Vote listeners, like host-share and notice listeners, are held only by the router; this
        // presenter keeps no list of them.
        router.addVoteListener(listener)
    }

    override fun removeView(view: View?) {
        router.removeView(view)
    }

    override fun setSubtitleOn(isOn: Boolean) {
        // The on/off request is mapped onto the router's setSubtitleVisible, and this class keeps
        // no subtitle state of its own.
        router.setSubtitleVisible(isOn)
    }

    override fun getParticipantCount(): Int {
        return router.getParticipantCount()
    }

    override fun getSpeakerState(): Boolean? {
        return router.getSpeakerState()
    }

    override fun refreshFunctions() {
        // Refreshing functions here means refreshing the router's toolbar panel.
        router.refreshToolbarPanel()
    }

    override fun updateHandsUp(isHandsUp: Boolean, isStepUp: Boolean, handsUpEmojiKey: String?, isHandsUpKeyChanged: Boolean, callback: HandsUpCallback<String>?) {
        // All five arguments, including the callback, are passed on unchanged; this class neither
        // changes hands-up state itself nor invokes the callback.
        router.updateHandsUp(isHandsUp, isStepUp, handsUpEmojiKey, isHandsUpKeyChanged, callback)
    }

    override fun removeVoteListener(listener: VoteModel.VoteListener) {
        router.removeVoteListener(listener)
    }

    override fun setAllowed(allowParticipant: Boolean, allowAudience: Boolean) {
        // Message permissions affect only the live bar view, which receives the participant and
        // audience flags separately.
        viewControl?.setMessageSendAllowed(allowParticipant, allowAudience)
    }

    override fun isLocalRecording(): Boolean {
        return router.isLocalRecording()
    }

    override fun isCameraEnabled(): Boolean {
        return router.isCameraEnabled()
    }

    override fun removeNoticeListener(listener: NoticeListener) {
        router.removeNoticeListener(listener)
    }

    override fun isHost(): Boolean {
        return router.isHost()
    }

    override fun getLiveData(): MutableLiveData<*>? {
        // The router's LiveData is returned with an unknown element type, and a null result is
        // passed through.
        return router.getLiveData()
    }

    override fun getRecordingStatus(): Int {
        return router.getRecordingStatus()
    }

    override fun setVideoState(isMuted: Boolean, isInit: Boolean) {
        router.setVideoState(isMuted, isInit)
    }

    override fun setMuteState(isMute: Boolean, requestByHost: Boolean) {
        router.setMuteState(isMute, requestByHost)
    }

    override fun setPadProvider(provider: PadBottomBarProvider?) {
        router.setPadProvider(provider)
    }

    override fun isSipEnabled(): Boolean {
        return router.isSipEnabled()
    }

    override fun showMoreMenu() {
        router.showMoreMenu()
    }

    /**
     * Only this one-argument overload is ignored; the three-argument showGuide below is still
     * forwarded to the router.
     */
    override fun showGuide(type: GuideType) {
        // WEBINAR模式下不显示引导
    }

    override fun isMirrored(): Boolean {
        return router.isMirrored()
    }

    override fun stopSharing() {
        router.stopSharing()
    }

    override fun setAiCallback(callback: MyAIView.ResultCallback?) {
        router.setAiCallback(callback)
    }

    override fun showRefuseUsers(refuseReplyUsers: Pair<List<ByteviewUser>, List<ByteviewUser>>) {
        // WEBINAR模式下不处理此事件
    }

    override fun closeBottomBar() {
        router.closeBottomBar()
    }

    override fun showGuide(anchorView: View, guideType: GuideType, mobileLandscape: Boolean) {
        // Unlike the one-argument overload, this one reaches the router with the anchor, guide
        // type and orientation flag.
        router.showGuide(anchorView, guideType, mobileLandscape)
    }

    override fun resetLayout() {
        router.resetLayout()
    }

    override fun hideRecordingTips() {
        router.hideRecordingTips()
    }

    override fun isRecording(): Boolean {
        return router.isRecording()
    }

    override fun showSpeakerMenu(anchorView: View?) {
        router.showSpeakerMenu(anchorView)
    }

    override fun selectTab(tabInt: Int?) {
        // Tab selection opens a panel through the view control, and a null tab index is passed on
        // as is.
        viewControl?.showTabPanel(tabInt)
    }

    override fun isInMeeting(): Boolean {
        // Meeting membership is answered by the router's webinar check, isInWebinar.
        return router.isInWebinar()
    }

    override fun getLayoutMode(): Int {
        return router.getLayoutMode()
    }

    override fun hideMoreMenu() {
        router.hideMoreMenu()
    }

    override fun sendReaction(reactionKey: String, location: String) {
        router.sendReaction(reactionKey, location)
    }

    override fun hideMessage(withAnimation: Boolean, transferScene: Boolean) {
        router.hideMessage(withAnimation, transferScene)
    }

    override fun getRoomType(): Int {
        return router.getRoomType()
    }

    override fun isSubtitleActive(): Boolean {
        return router.isSubtitleActive()
    }

    override fun showRaiseHandMenu(anchor: View) {
        router.showRaiseHandMenu(anchor)
    }

    override fun clearBadge() {
        router.clearBadge()
    }

    override fun getMeetingTitle(): String? {
        return router.getMeetingTitle()
    }

    fun onSecondaryAction() {
        viewControl?.onSecondaryAction()
    }

    override fun onResumeView() {
        // On resume the view control runs onUpdateView; the router is not notified.
        viewControl?.onUpdateView()
    }

    override fun getViewMode(): Int {
        return router.getViewMode()
    }

    /**
     * Always returns false, whatever the meeting state.
     */
    fun isExtraActionEnabled(): Boolean {
        // WEBINAR模式下不需要处理此事件
        return false
    }

    override fun showSettingsPanel(mActivity: Activity?) {
        router.showSettingsPanel(mActivity)
    }

    override fun getMeetingMenu(): MeetingMenuState? {
        return router.getMeetingMenu()
    }

    fun onPrimaryAction() {
        // The view control reacts by refreshing the current bar view's layout, or does nothing
        // when no view exists.
        viewControl?.onPrimaryAction()
    }

    override fun setMirror(isMirrorSwitchOn: Boolean) {
        router.setMirror(isMirrorSwitchOn)
    }

    fun onFunctionItemClick(itemView: View?, functionType: FunctionItem.FunctionType?) {
        // Both arguments may be null and are passed on; the view control shows a popup only when a
        // current view exists.
        viewControl?.onFunctionItemClick(itemView, functionType)
    }

    override fun getWhiteboardInfo(): WhiteboardInfo? {
        return router.getWhiteboardInfo()
    }

    override fun isRtcInitialized(): Boolean {
        return router.isRtcInitialized()
    }

    override fun showAnchorMenu(anchorView: View?) {
        router.showAnchorMenu(anchorView)
    }

    override fun attachItemView(itemView: View?) {
        // 空实现，WEBINAR模式下不处理此事件
    }

    override fun getDisplayName(): String? {
        return router.getDisplayName()
    }

    override fun showRecordingTips() {
        router.showRecordingTips()
    }

    /**
     * Unlike refreshAll, this goes to the router.
     */
    override fun refreshBottomBar() {
        router.refreshBottomBar()
    }

    override fun showPinDialog(mActivity: Activity?, pinId: Int) {
        router.showPinDialog(mActivity, pinId)
    }

    override fun getControlView(type: ControlType?): View? {
        return router.getControlView(type)
    }

    override fun getRecordState(): Boolean? {
        return router.getRecordState()
    }

    override fun showMeetingInfo() {
        router.showMeetingInfo()
    }

    override fun isVisibleState(): Boolean {
        // Visibility state here is the router's My AI enablement flag, not whether the bar is
        // visible.
        return router.isMyAiEnabled()
    }

    override fun addNoticeListener(listener: NoticeListener) {
        router.addNoticeListener(listener)
    }

    override fun getToolbarConfig(): CompareInterpreterViewModel? {
        return router.getToolbarConfig()
    }

    override fun setAudioMute(isMuted: Boolean, requestByHost: Boolean) {
        router.setAudioMute(isMuted, requestByHost)
    }

    override fun isBottomBarVisible(): Boolean {
        return router.isBottomBarVisible()
    }

    override fun isChatEnabled(): Boolean {
        return router.isChatEnabled()
    }

    override fun setPadPermission(allow: Boolean, isAudioMuted: Boolean, isPadForbidden: Boolean) {
        router.setPadPermission(allow, isAudioMuted, isPadForbidden)
    }

    fun isToolbarCollapsed(): Boolean {
        return router.isToolbarCollapsed()
    }

    override fun updateLayout() {
        // A layout update is mapped to the router's toolbar item update.
        router.updateToolbarItems()
    }

    override fun attachContainer(activity: Activity?, container: View?) {
        router.attachContainer(activity, container)
    }

    override fun isLockedState(): Boolean {
        // Locked state is taken from the router's attendee-mode check.
        return router.isAttendeeMode()
    }

    override fun getTipsInfo(): Pair<Boolean, Pair<String, VcI18nKeyInfo>?> {
        // When the router gives no disable reason (null), this returns Pair(false, null), meaning
        // not disabled and no tip text; otherwise the router's pair is returned as is.
        return router.getDisableReason() ?: Pair(false, null)
    }

    /**
     * refreshMenu, canShowBottomBar and isLiveStarted are extra public methods outside the
     * overridden contract, and each simply forwards to the router.
     */
    fun refreshMenu() {
        router.refreshMenu()
    }

    fun canShowBottomBar(): Boolean {
        return router.canShowBottomBar()
    }

    fun isLiveStarted(): Boolean {
        return router.isLiveStarted()
    }

    override fun setImmersedController(controller: ImmersedController) {
        router.setImmersedController(controller)
    }

    override fun showPopup(anchorView: View) {
        // A popup request opens the router's interaction menu at the given anchor.
        router.showInteractionMenu(anchorView)
    }
}
