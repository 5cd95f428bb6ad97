/*
 * Answers the bottom bar's queries and commands by passing each one on to a control reached
 * through rootControl, a view control looked up by class in rootViewControl, or a model fetched by
 * key from the meeting context's model container. The presenter keeps no state of its own. Each
 * call resolves its target again, so results follow whichever controls are registered at that
 * moment. Many getters return a fixed fallback (false, 0, true or an empty string) when the
 * nullable target is absent, and commands sent to an absent target do nothing. Listeners added
 * here must be removed through the matching remove method, which forwards to the same control.
 */
package com.ss.android.vc.meeting.module.bottombar

import android.app.Activity
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.VCTipsNormalType
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.entity.request.CreateDocEntityRequest
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants.GuideType
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.bottombar.pad.PadBottomBarProvider
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.callme.CallMeDialogListener
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.meeting.module.audio.AudioType
import com.ss.android.vc.meeting.module.audio.MeetingAudioManager
import com.ss.android.vc.meeting.module.chat.mvp.ChatView
import com.ss.android.vc.meeting.utils.MicSpeakerUtils
import com.ss.android.vc.meeting.module.hostsharescreen.HostShareScreenListener
import com.ss.android.vc.meeting.module.mvp.MeetingPresenterBase
import com.ss.android.vc.meeting.module.myai.mvp.MyAIEntryView
import com.ss.android.vc.meeting.module.myai.mvp.MyAIView
import com.ss.android.vc.meeting.module.setting.SettingsView
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.RealtimeSubtitleView
import com.ss.android.vc.module.inmeeting.shaderdivider.ShaderDividerView
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType
import com.ss.android.vc.ui.inmeeting.immersed.ImmersedController
import com.ss.vc.core.inmeeting.module.vote.model.VoteModel
import follow.content.IFollowContentModel
import interpretation.ToolbarView
import interpreter.CompareInterpreterViewModel
import callback.HandsUpCallback
import participant.ParticipantManagerControl
import notice.NoticeListener
import zk6.CreateDocCallback
import meetingmenu.MeetingMenuState
import aiusage.AiUsage

/**
 * Open so subclasses can override single entries. It declares no fields, and every member reads
 * through rootControl, rootViewControl or getMeetingService() at call time.
 */
open class BottomBarPresenter2(
    rootControl: RootControl,
    rootViewControl: VCRootViewControl
) : MeetingPresenterBase(rootControl, rootViewControl), BottomBarBaseView {

    override fun getBottomBarHeight(): Int {
        // Returns the breakout control's room count, or 0 when there is no breakout control.
        return rootControl.breakoutRoomControl?.getRoomCount() ?: 0
    }

    override fun setMicMuted(isMuted: Boolean, isInit: Boolean) {
        rootControl.audioVideoControl?.setMicMuted(isMuted, isInit)
    }

    override fun setVideoMute(videoMute: Boolean) {
        rootControl.audioVideoControl?.setVideoMute(videoMute)
    }

    override fun clearBadge() {
        rootControl.breakoutRoomControl?.clearBadge()
    }

    override fun createDocument(type: CreateDocEntityRequest.CreateDocType?, callback: CreateDocCallback?) {
        // Both arguments are required. If either is null, nothing is created and the callback is
        // never invoked. Otherwise the follow-content model is looked up by its key, and the
        // request stops silently if the context, container or model is null.
        if (type == null || callback == null) return
        (rootControl.meetingStateProvider?.getMeetingContext()?.getModelContainer()?.getModel(IFollowContentModel.key) as IFollowContentModel?)?.createDocEntity(type, callback)
    }

    fun getRecordingStatus(): Int {
        // Returns the chat view control's message count, or 0 when no ChatView is registered.
        return rootViewControl.findViewControl(ChatView::class.java)?.getMessageCount() ?: 0
    }

    override fun attachContainer(activity: Activity?, container: View?) {
        rootControl.topBarView?.showAboveAnchor(activity, container)
    }

    override fun showAudioMenu(anchor: View) {
        rootViewControl.findViewControl(ShaderDividerView::class.java, true)?.showAudioMenu(anchor)
    }

    override fun initView() {
        rootControl.settingsControl?.initView()
    }

    override fun getViewMode(): Int {
        // Returns the size of the breakout control's participant list, or 0 when the control or
        // list is null.
        return rootControl.breakoutRoomControl?.getParticipants()?.size ?: 0
    }

    override fun getRoomType(): Int {
        // Returns the chat control's unread count; it reads the same value as getLayoutMode,
        // getChatUnreadCount and getBadgeCount.
        return rootControl.chatControl?.getUnreadCount() ?: 0
    }

    override fun getMeetingMenu(): MeetingMenuState {
        return rootControl.myAIView.getMeetingMenuState()
    }

    override fun addNoticeListener(listener: NoticeListener) {
        // Notice listeners are stored in the reaction control's reaction listener list, so
        // removeNoticeListener must be used to detach them.
        rootControl.reactionControl?.addReactionListener(listener)
    }

    override fun isSubtitleOn(): Boolean {
        // Returns the follow model's following flag, or false when any link from meeting state
        // provider to model is null.
        return (rootControl.meetingStateProvider?.getMeetingContext()?.getModelContainer()?.getModel(IFollowContentModel.key) as IFollowContentModel?)?.isFollowing() ?: false
    }

    override fun getTipsInfo(): Pair<Boolean, Pair<String, VcI18nKeyInfo>>? {
        // Returns the AI view's summary state as is, or null when there is no AI view;
        // getDisableReason reads the same value.
        return rootControl.myAIView?.aiSummaryState
    }

    fun showPinDialog(mActivity: Activity?, pinId: Int) {
        rootViewControl.findViewControl(SettingsView::class.java, true)?.show(mActivity, pinId)
    }

    override fun updateLayout() {
        rootControl.notesControl?.updateLayout()
    }

    fun isInWebinar(): Boolean {
        // Returns whether voting is enabled on the VoteModel, or false when the service, context
        // or model is missing.
        return (getMeetingService()?.getMeetingContext()?.getModelContainer()?.getModel(VoteModel.key) as VoteModel?)?.isVoteEnabled() ?: false
    }

    override fun getRecordState(): Boolean? {
        // The three whiteboard getters (here, getRecordingState and getSpeakerState) return null
        // rather than false without a whiteboard control, so callers can tell "no control" apart
        // from "off".
        return rootControl.whiteboardControl?.isWhiteboardReady()
    }

    override fun sendReaction(reactionKey: String, location: String) {
        // The second argument to sendReaction is always false from this path.
        rootControl.reactionControl?.sendReaction(reactionKey, false, location)
    }

    override fun showCallmeAudioSelectDialog(activity: Activity?, curMode: Int, listener: CallMeDialogListener.CallMeListener?) {
        // A null activity ends the call before any dialog is shown. The chosen mode from the
        // dialog's lambda is handed to callMeControl.switchAudioMode, which is a different
        // accessor from the CallMeControl fetched by class to show the dialog.
        val host = activity ?: return
        rootControl.getControl(com.ss.android.vc.meeting.module.callme.CallMeControl::class.java)
            ?.showCallMeDialog(host, curMode) { mode -> rootControl.callMeControl?.switchAudioMode(mode) }
    }

    override fun dismissCallMe() {
        rootControl.breakoutRoomControl?.dismissCallMe()
    }

    fun isAudioOnly(): Boolean {
        // Returns whether notes are shown, or false without a notes control.
        return rootControl.notesControl?.isNotesShown() ?: false
    }

    override fun isSipEnabled(): Boolean {
        return rootControl.breakoutRoomControl?.isSipEnabled() ?: false
    }

    override fun isMeetingRecordable(): Boolean {
        // Returns the host share control's sharing flag, or false without that control.
        return rootControl.hostShareScreenControl?.isSharing() ?: false
    }

    override fun setMuteState(isMute: Boolean, requestByHost: Boolean) {
        rootControl.audioVideoControl?.setMuteState(isMute, requestByHost)
    }

    override fun getControlView(type: ControlType?): View? {
        return rootControl.topBarView?.getControlView(type)
    }

    override fun hideRecordingTips() {
        rootViewControl.findViewControl(ToolbarView::class.java, true)?.hideTips()
    }

    override fun isInMeeting(): Boolean {
        return rootControl.meetingStateControl?.isInMeeting() ?: false
    }

    override fun isScreenShareActive(): Boolean {
        // Falls back to true, not false, when no follow-content model is reachable, so a missing
        // model reads as presenter.
        return (rootControl.meetingStateProvider?.getMeetingContext()?.getModelContainer()?.getModel(IFollowContentModel.key) as IFollowContentModel?)?.isPresenter() ?: true
    }

    override fun showSpeakerMenu(anchorView: View?) {
        rootControl.reactionControl?.attachToAnchor(anchorView)
    }

    /**
     * Tells the follow model not to show its become-presenter toast; nothing happens without the
     * model.
     */
    fun hideKeyboard() {
        (rootControl.meetingStateProvider?.getMeetingContext()?.getModelContainer()?.getModel(IFollowContentModel.key) as IFollowContentModel?)?.showBecomePresenterToast(false)
    }

    override fun showRecordingTips() {
        rootControl.hostShareScreenControl?.showShareTips()
    }

    override fun setToolbarShown(show: Boolean) {
        rootControl.reactionControl?.setToolbarShown(show)
    }

    override fun isMeetingLocked(): Boolean {
        // Always false; no control is consulted.
        return false
    }

    override fun addHostShareListener(listener: HostShareScreenListener) {
        rootControl.hostShareScreenControl?.addHostShareListener(listener)
    }

    override fun removeHostShareListener(listener: HostShareScreenListener) {
        rootControl.hostShareScreenControl?.removeHostShareListener(listener)
    }

    override fun isHost(): Boolean {
        return rootControl.meetingStateControl?.isHost() ?: false
    }

    override fun getUser(): ByteviewUser? {
        return rootControl.currentUserProvider?.getUser()
    }

    override fun showRaiseHandMenu(anchor: View) {
        // Same ShaderDividerView lookup as showAudioMenu and showLayoutMenu, but passes false as
        // the lookup flag.
        rootViewControl.findViewControl(ShaderDividerView::class.java, false)?.showRaiseHandMenu(anchor)
    }

    override fun showGuide(anchorView: View, guideType: GuideType, mobileLandscape: Boolean) {
        rootControl.guideControl?.showGuide(anchorView, guideType, mobileLandscape)
    }

    override fun addBreakoutListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener) {
        rootControl.breakoutRoomControl?.addAssignListener(listener)
    }

    override fun removeBreakoutListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener) {
        rootControl.breakoutRoomControl?.removeAssignListener(listener)
    }

    fun resetState() {
        rootControl.deviceStateControl?.resetState()
    }

    override fun isChatEnabled(): Boolean {
        return rootControl.chatPermissionControl?.isChatEnabled() ?: false
    }

    fun refresh() {
        rootControl.whiteboardControl?.reloadWhiteboard()
    }

    fun onBackPressed() {
        // Releases the top bar view; it does not consume or report the back press.
        rootControl.topBarView?.release()
    }

    override fun stopSharing() {
        rootControl.audioVideoControl?.stopSharing()
    }

    fun isProcessing(): Boolean {
        return rootControl.deviceStateControl?.isProcessing() ?: false
    }

    override fun setBreakoutDialogCallback(callback: IBreakoutRoomControl.BreakoutRoomStatusListener?) {
        rootControl.breakoutRoomControl?.setDialogCallback(callback)
    }

    override fun isCameraEnabled(): Boolean {
        return rootControl.deviceStateControl?.isCameraEnabled() ?: false
    }

    override fun setAiCallback(callback: MyAIView.ResultCallback?) {
        // A null callback is dropped before reaching the AI view, as is any callback when the AI
        // view is absent.
        callback?.let { rootControl.myAIView?.requestCallback(it) }
    }

    override fun isFullScreen(): Boolean {
        return rootControl.reactionControl?.isMeetingActive() ?: false
    }

    fun isMirrored(): Boolean {
        // Returns the follow model's follow-enabled flag, falling back to true when the model
        // cannot be reached.
        return (rootControl.meetingStateProvider?.getMeetingContext()?.getModelContainer()?.getModel(IFollowContentModel.key) as IFollowContentModel?)?.isFollowEnabled() ?: true
    }

    override fun setAudioMute(isMuted: Boolean, requestByHost: Boolean) {
        rootControl.audioVideoControl?.setMute(isMuted, requestByHost)
    }

    override fun getWhiteboardInfo(): WhiteboardInfo? {
        return rootControl.whiteboardControl?.getWhiteboardInfo()
    }

    fun isSceneLocked(): Boolean {
        return rootControl.sceneTransferControl?.isSceneLocked() ?: false
    }

    override fun addVoteListener(listener: VoteModel.VoteListener) {
        (getMeetingService()?.getMeetingContext()?.getModelContainer()?.getModel(VoteModel.key) as VoteModel?)?.addVoteListener(listener)
    }

    override fun resetLayout() {
        rootControl.myAIView?.resetLayout()
    }

    override fun getMeetingTitle(): String? {
        // Branches on isVideoMuted, which reports company-info visibility. When true, it returns
        // the URL from the follow info snapshot; otherwise it returns the follow share id. Either
        // result is null when the model is missing.
        return if (isVideoMuted()) {
            val followModel = rootControl.meetingStateProvider?.getMeetingContext()?.getModelContainer()?.getModel(IFollowContentModel.key) as IFollowContentModel?
            followModel?.getFollowInfoSnapshot()?.url
        } else {
            val followModel = rootControl.meetingStateProvider?.getMeetingContext()?.getModelContainer()?.getModel(IFollowContentModel.key) as IFollowContentModel?
            followModel?.followShareId
        }
    }

    override fun isLocalRecording(): Boolean {
        return rootControl.meetingStateControl?.isLocalRecording() ?: false
    }

    fun removeView(view: View?) {
        // Always passes true as the second argument to the AI view's removeView.
        rootControl.myAIView.removeView(view, true)
    }

    fun hideMoreMenu() {
        rootViewControl.findViewControl(MyAIEntryView::class.java, true)?.hideMoreMenu()
    }

    override fun isTranscribing(): Boolean {
        return rootControl.transcriptView?.isShowing() ?: false
    }

    override fun getBreakoutRoomInfo(): VCBreakoutRoomInfo? {
        return rootControl.breakoutRoomControl?.getCurrentRoomInfo()
    }

    /**
     * The chat's unread count, 0 without a chat control.
     */
    override fun getLayoutMode(): Int {
        return rootControl.chatControl?.getUnreadCount() ?: 0
    }

    override fun showMeetingInfo() {
        rootControl.topBarView?.showMeetingInfo()
    }

    override fun isScreenSharing(): Boolean {
        // Returns the screen share control's isShow flag, or false without the control.
        return rootControl.screenShareControl?.isShow ?: false
    }

    override fun isCameraOn(): Boolean {
        // Returns the follow model's locked flag, or false when the model is unreachable.
        return (rootControl.meetingStateProvider?.getMeetingContext()?.getModelContainer()?.getModel(IFollowContentModel.key) as IFollowContentModel?)?.isFollowLocked() ?: false
    }

    override fun isBottomBarVisible(): Boolean {
        return rootControl.breakoutRoomControl?.isBreakoutRoomOpen() ?: false
    }

    override fun showMoreMenu() {
        rootControl.myAIView?.showMoreMenu()
    }

    override fun showParticipantPanel(isFromParticipantManager: Boolean) {
        rootViewControl.findViewControl(ParticipantManagerControl::class.java, true)?.showParticipantPanel(isFromParticipantManager)
    }

    override fun isPadMode(): Boolean {
        return rootControl.reactionControl?.isPadMode() ?: false
    }

    fun setSpeakerRoute(value: Boolean) {
        rootControl.audioVideoControl?.setSpeakerRoute(value)
    }

    override fun pauseRender() {
        rootControl.myAIView?.pauseRender()
    }

    override fun setImmersedController(controller: ImmersedController) {
        rootControl.immersedView?.setController(controller)
    }

    override fun showAnchorMenu(anchorView: View?) {
        rootControl.topBarView?.attachToAnchor(anchorView)
    }

    override fun getParticipantCount(): Int {
        // Returns the VoteModel's vote count, or 0 when the context, container or model is null.
        return (getMeetingService().getMeetingContext()?.getModelContainer()?.getModel(VoteModel.key) as VoteModel?)?.getVoteCount() ?: 0
    }

    override fun removeNoticeListener(listener: NoticeListener) {
        rootControl.reactionControl?.removeReactionListener(listener)
    }

    override fun showTips(type: VCTipsNormalType) {
        rootControl.tipsControl?.showTips(type)
    }

    fun openSubtitleView() {
        rootViewControl.findViewControl(RealtimeSubtitleView::class.java, true)?.clearRealtimeSubtitle()
    }

    override fun setPadProvider(provider: PadBottomBarProvider?) {
        // The pad provider is handed to the RealtimeSubtitleView control, not to a bottom bar
        // control.
        rootViewControl.findViewControl(RealtimeSubtitleView::class.java, true)?.setPadBottomBarProvider(provider)
    }

    override fun setVideoState(isMuted: Boolean, isInit: Boolean) {
        rootControl.audioVideoControl?.setVideoState(isMuted, isInit)
    }

    override fun getRecordingState(): Boolean? {
        return rootControl.whiteboardControl?.isWhiteboardShared()
    }

    override fun isVideoMuted(): Boolean {
        // Returns company-info visibility; getMeetingTitle uses this to choose between URL and
        // share id.
        return rootControl.companyInfoControl?.isCompanyInfoVisible() ?: false
    }

    fun isLandscape(): Boolean {
        // Returns whether the user is breakout host, or false without a breakout control.
        return rootControl.breakoutRoomControl?.isBreakoutHost() ?: false
    }

    fun isInBreakoutRoom(): Boolean {
        return rootControl.breakoutRoomControl?.isInBreakoutRoom() ?: false
    }

    fun isBreakoutStarted(): Boolean {
        return rootControl.breakoutRoomControl?.isBreakoutStarted() ?: false
    }

    fun openChat(mActivity: Activity?, autoShowKeyboard: Boolean) {
        rootViewControl.findViewControl(ChatView::class.java, true)?.openChat(mActivity, autoShowKeyboard)
    }

    fun showSettingsPanel(mActivity: Activity?) {
        rootViewControl.findViewControl(SettingsView::class.java, true)?.show(mActivity)
    }

    /**
     * Notifies the follow model that following stopped; it does nothing without the model.
     */
    override fun dismissPopupWindow() {
        (rootControl.meetingStateProvider?.getMeetingContext()?.getModelContainer()?.getModel(IFollowContentModel.key) as IFollowContentModel?)?.onFollowStopped()
    }

    override fun closeBottomBar() {
        // Closes the MyAIEntryView panel with the fixed arguments true and 0.
        rootViewControl.findViewControl(MyAIEntryView::class.java, true)?.closePanel(true, 0)
    }

    override fun getDisplayName(): String {
        // Returns an empty string when the breakout control, its room info or the display name is
        // missing.
        return rootControl.breakoutRoomControl?.getRoomInfo()?.getDisplayName() ?: ""
    }

    override fun removeVoteListener(listener: VoteModel.VoteListener) {
        (getMeetingService()?.getMeetingContext()?.getModelContainer()?.getModel(VoteModel.key) as VoteModel?)?.removeVoteListener(listener)
    }

    fun getToolbarConfig(): CompareInterpreterViewModel? {
        return rootControl.interpretationControl?.getCompareInterpreterViewModel()
    }

    fun getBreakoutLiveData(): MutableLiveData<*>? {
        return rootControl.breakoutRoomControl?.getRoomLiveData()
    }

    fun isHandUp(): Boolean {
        return rootControl.audioVideoControl?.isHandUp() ?: false
    }

    fun closeRecordingView() {
        rootControl.recordingViewControl?.closeRecordingView()
    }

    override fun exitBreakout() {
        // Forwards to the record control's click handler and does nothing without a record
        // control.
        rootControl.recordControl?.onRecordClick()
    }

    override fun isRecording(): Boolean {
        return rootControl.recordControl?.isRecording() ?: false
    }

    override fun isHostLocked(): Boolean {
        // Falls back to true, so a missing breakout control reads as locked.
        return rootControl.breakoutRoomControl?.isHostLocked() ?: true
    }

    fun refreshToolbarPanel() {
        rootViewControl.findViewControl(ToolbarView::class.java, true)?.refreshPanel()
    }

    fun syncRoomSelected(show: Boolean) {
        rootControl.syncRoomsControl?.setSyncRoomSelected(show)
    }

    override fun enterBreakout() {
        // Refreshes the whiteboard; no breakout control is touched here.
        rootControl.whiteboardControl?.refreshWhiteboard()
    }

    override fun showPopup(anchorView: View) {
        // Always requests the pad bottom popup with true as its flag.
        rootViewControl.findViewControl(MyAIEntryView::class.java, true)?.showPadBottomPopup(anchorView, true)
    }

    fun getSpeakerState(): Boolean? {
        return rootControl.whiteboardControl?.isWhiteboardVisible()
    }

    override fun setPadPermission(allow: Boolean, isAudioMuted: Boolean, isPadForbidden: Boolean) {
        rootControl.immersedView?.setImmersedPadPermission(allow, isAudioMuted, isPadForbidden)
    }

    override fun muteAudio(isMute: Boolean, requestByHost: Boolean, showToastInResponse: Boolean) {
        rootControl.audioVideoControl?.muteMicrophone(isMute, requestByHost, showToastInResponse)
    }

    override fun hideMessage(withAnimation: Boolean, transferScene: Boolean) {
        // Forwards both flags unchanged to the scene transfer control.
        rootControl.sceneTransferControl?.transferScene(withAnimation, transferScene)
    }

    override fun setMirror(isMirrorSwitchOn: Boolean) {
        rootControl.settingsControl?.setMirrorSwitch(isMirrorSwitchOn)
    }

    fun isMyAiEnabled(): Boolean {
        return rootControl.myAIView?.isEnabled() ?: false
    }

    fun getMyAiSession(): MeetingMenuState {
        return rootControl.myAIView.getAIUsageTip()
    }

    fun showCallMeDialog() {
        rootControl.syncRoomsControl?.showSyncRoomDialog()
    }

    override fun updateHandsUp(isHandsUp: Boolean, isStepUp: Boolean, handsUpEmojiKey: String?, isHandsUpKeyChanged: Boolean, callback: HandsUpCallback<String>?) {
        rootControl.reactionControl?.updateHandsUp(isHandsUp, isStepUp, handsUpEmojiKey, isHandsUpKeyChanged, callback)
    }

    fun clearMyAiState() {
        rootControl.myAIView?.clearState()
    }

    fun closeMyAi() {
        rootControl.myAIView?.close()
    }

    override fun openSourcePage(source: String?, mobileLandscape: Boolean?) {
        rootControl.breakoutRoomControl?.joinRoomFromSource(source, mobileLandscape)
    }

    fun isSubtitleOnSync(): Boolean {
        return rootControl.subtitleControl.isEnabled()
    }

    fun enterSubtitleView(isOn: Boolean) {
        // isOn is passed on to the subtitle control
        rootControl.subtitleControl.changeSubtitleOnOff(isOn)
    }

    override fun dismissDialog() {
        rootViewControl.findViewControl(MyAIEntryView::class.java, true)?.dismissDialog()
    }

    fun isSubtitleActive(): Boolean {
        return rootControl.subtitleControl.isSubtitleDisplayed()
    }

    fun showToolbarMore(anchorView: View?) {
        // These two sync-room entry points differ in call (menu or panel), anchor and the fixed
        // tag string they pass.
        rootControl.syncRoomsControl?.showSyncRoomMenu("toolbar_more", anchorView)
    }

    fun openMoreMenu() {
        rootControl.syncRoomsControl?.showSyncRoomPanel(null, "mobile_more")
    }

    fun stopHostShare() {
        rootControl.hostShareScreenControl?.stopShare()
    }

    override fun refreshBottomBar() {
        // Bottom bar commands go through bottomBar(), so they do nothing until a
        // BaseBottomBarViewControl is registered.
        bottomBar()?.refreshBar()
    }

    override fun hidePanel() {
        bottomBar()?.hideReactionPanel()
    }

    /**
     * Falls back to true when no permission control exists.
     */
    override fun isMicEnabled(): Boolean = rootControl.permissionControl?.isEnabled() ?: true

    /**
     * Delegates to getToolbarConfig so both read the same interpretation control.
     */
    override fun getCompareInterpreterViewModel(): CompareInterpreterViewModel? = getToolbarConfig()

    /**
     * Reads the RTC engine's joined flag straight from the meeting service, with no null fallback.
     */
    override fun isRtcInitialized(): Boolean = getMeetingService().byteRtc.isJoined

    override fun closeMenu() {
        bottomBar()?.clearBottomBar()
    }

    override fun setChatShown(shown: Boolean) {
        rootViewControl.findViewControl(ChatView::class.java)?.setChatShown(shown)
    }

    /**
     * Compares the singleton audio manager's current type with Speaker; any other route gives
     * false.
     */
    override fun isSpeakerOn(): Boolean = MeetingAudioManager.getInstance().type == AudioType.Speaker

    /**
     * Negation of the meeting service's video-muted flag.
     */
    override fun isVideoActive(): Boolean = !getMeetingService().isVideoMuted

    /**
     * Only checks that a chat control exists, not its unread count.
     */
    override fun isUnreadEnabled(): Boolean = rootControl.chatControl != null

    /**
     * Returns the same breakout room live data as getBreakoutLiveData, or null without a breakout
     * control.
     */
    override fun getLiveData(): MutableLiveData<*>? = getBreakoutLiveData()

    override fun isReactionEnabled(): Boolean = rootControl.reactionControl != null

    override fun resetBottomBar() {
        bottomBar()?.disableViewAfterHangup()
    }

    override fun closeMeetingBanner() {
        rootControl.tipsControl?.hideTips()
    }

    /**
     * True unless MicSpeakerUtils reports the mic and speaker as forbidden.
     */
    override fun isMicAvailable(): Boolean = !MicSpeakerUtils.isMicSpeakerForbidden()

    /**
     * Returns whiteboard visibility through getSpeakerState, so it is null without a whiteboard
     * control.
     */
    override fun getSubtitleState(): Boolean? = getSpeakerState()

    override fun isAudioConnected(): Boolean = getMeetingService().isConnected

    /**
     * Unlike showPinDialog, the activity parameter here is non-null.
     */
    override fun pinParticipant(mActivity: Activity, pinId: Int) = showPinDialog(mActivity, pinId)

    override fun showLayoutMenu(anchorView: View) {
        rootViewControl.findViewControl(ShaderDividerView::class.java, true)?.showLayoutMenu(anchorView)
    }

    /**
     * Equals getChatUnreadCount, so it is 0 without a chat control.
     */
    override fun getBadgeCount(): Int = getChatUnreadCount()

    override fun addMeetingTitleClickListener() {
        rootControl.topBarView?.refreshViews()
    }

    override fun updateBottomBar() {
        bottomBar()?.updateBottomBar()
    }

    override fun hideTips() {
        rootControl.tipsControl?.hideTips()
    }

    fun canShowBottomBar(): Boolean = getMeetingService().isMeetingStarted

    fun getChatUnreadCount(): Int = rootControl.chatControl?.getUnreadCount() ?: 0

    /** The participants who raised their hands. */
    fun getParticipantUnreadCount(): Int = getMeetingService().participants.count { it.participantSettings.isHandsUp }

    /**
     * A 0 or 1 flag rather than a count: any non-null notice gives 1.
     */
    fun getNoticeUnreadCount(): Int = if (getMeetingService().meetingData.getNotice() != null) 1 else 0

    fun getDisableReason(): Pair<Boolean, Pair<String, VcI18nKeyInfo>>? = rootControl.myAIView?.aiSummaryState

    fun getSettingsModel(): AiUsage? = rootControl.myAIView?.getAiUsage()

    /**
     * True only for the WEBINAR_ATTENDEE role; every other role gives false.
     */
    fun isAttendeeMode(): Boolean = getMeetingService().meetingRole == ParticipantMeetingRole.WEBINAR_ATTENDEE

    fun isLiveStarted(): Boolean = getMeetingService().isLiveOn

    fun isMicOn(): Boolean = getMeetingService().isAudioOn

    /** Whether the self user owns the meeting. */
    fun isOwner(): Boolean = getMeetingService().videoChat.meetingOwner?.userId == getMeetingService().selfUser?.userId

    fun isSubtitleEnabled(): Boolean = rootControl.subtitleControl?.isEnabled() ?: false

    /**
     * Uses != true, so a missing bottom bar (null) counts as collapsed; for example, with no
     * BaseBottomBarViewControl registered this returns true.
     */
    fun isToolbarCollapsed(): Boolean = bottomBar()?.isBottomBarShown() != true

    /** Opens the meeting's details. */
    fun navigateToDetail() {
        // Nothing happens when the details callback is null.
        rootControl.getMeetingDetailsCallback()?.onDetailsExpanded()
    }

    fun onChecked() {
        // onChecked and onUnchecked are fixed-value forms of syncRoomSelected.
        rootControl.syncRoomsControl?.setSyncRoomSelected(true)
    }

    fun onUnchecked() {
        rootControl.syncRoomsControl?.setSyncRoomSelected(false)
    }

    fun refreshMenu() {
        bottomBar()?.onUpdateView()
    }

    fun setBreakoutCallback(listener: IBreakoutRoomControl.BreakoutRoomAssignListener) {
        // Adds to the breakout control's assign listeners in the same way as addBreakoutListener,
        // so it pairs with removeBreakoutListener.
        rootControl.breakoutRoomControl?.addAssignListener(listener)
    }

    fun setShowingBanner(show: Boolean) {
        // Only a false value acts, hiding the tips. Passing true does nothing.
        if (!show) rootControl.tipsControl?.hideTips()
    }

    /** The more panel's subtitles entry turns the realtime subtitles on or off, and selects the minutes' subtitle tab. */
    fun setSubtitleVisible(visible: Boolean) {
        // First sets the enabled state on the realtime subtitle presenter found by class, then
        // switches the subtitle control. Each step is skipped on its own when its target is
        // missing.
        rootControl.getControl(RealtimeSubtitleView.RealtimeSubtitlePresenter::class.java)?.setSubtitleEnabledState(visible)
        rootControl.subtitleControl?.changeSubtitleOnOff(visible)
    }

    fun showInteractionMenu(anchorView: View?) {
        rootControl.reactionControl?.attachToAnchor(anchorView)
    }

    fun updateToolbarItems() = refreshBottomBar()

    /**
     * Looks up the bottom bar view control again on every call, with no caching, and returns null
     * when none is registered.
     */
    private fun bottomBar(): BaseBottomBarViewControl? = rootViewControl.findViewControl(BaseBottomBarViewControl::class.java)
}
