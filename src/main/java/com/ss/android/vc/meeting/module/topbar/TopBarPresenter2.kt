/*
 * Presents the meeting top bar by passing each call on to one of four collaborators. The non-null
 * control receives lifecycle and state calls (refresh, reset, release, attach) directly. View
 * updates go to the nullable viewControl, and meeting actions and queries go to the nullable
 * router; when either is absent, a command is skipped and a query returns a fixed default such as
 * false, 0, null or an empty string. Meeting data (topic, ids, chat type, participant counts) is
 * read from meetingService, mostly through null checks. Apart from the stored root view and tag,
 * the class keeps no state of its own, so the order of calls matters only as far as the
 * collaborators need it.
 */
package com.ss.android.vc.meeting.module.topbar

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.meeting.module.topbar.TopBarPresenter.TopBarContext
import com.ss.android.vc.meeting.module.topbar.TopBarView.TopBarViewControl2
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants.GuideType
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import breakouttimer.BreakoutRoomInfoProvider
import meeting.events.MeetingSession
import meetingstate.CallMeStateHolder

/**
 * Presenter of the meeting top bar: forwards calls to the top bar control,
 * its view control, the router and the meeting service.
 */
class TopBarPresenter2(rootView: ViewGroup, control: TopBarControl, viewControl: TopBarViewControl?, router: GalleryRouter?) : MvpPresenter<TopBarControl, TopBarViewControl, GalleryRouter>(control, viewControl, router), TopBarViewControl2, TopBarContext {
    private val rootView: ViewGroup
    /**
     * Log tag handed out by getTAG; it stays "TopBarPresenter" even though the class is
     * TopBarPresenter2.
     */
    private val TAG = "TopBarPresenter"
    /**
     * Reads straight from the non-null control, so unlike the router-backed getters there is no
     * null fallback here.
     */
    override fun getTimeData(): BreakoutRoomInfoProvider? {
        return control.getTimeData()
    }

    /**
     * View commands follow the same pattern: forward to viewControl if it exists, otherwise do
     * nothing, with no queuing for a view attached later.
     */
    override fun showTopBar() {
        if (viewControl != null) {
            viewControl.showTopBar()
        }
    }

    /**
     * Mic check state goes to the router; setMicChecked reuses this method, so both names have the
     * same effect.
     */
    override fun setChecked(isChecked: Boolean, needRefresh: Boolean) {
        if (router != null) {
            router.setChecked(isChecked, needRefresh)
        }
    }

    /**
     * Declared nullable but returns false, not null, when there is no router; callers cannot tell
     * a missing router from an unmuted state.
     */
    override fun getMuteState(): Boolean? {
        return if (router != null) router.getMuteState() else false
    }

    override fun stopShare() {
        if (router != null) {
            router.stopShare()
        }
    }

    override fun isShareEnabled(): Boolean {
        return if (router != null) router.isShareEnabled() else false
    }

    override fun isAudioOn(): Boolean {
        return if (router != null) router.isAudioOn() else false
    }

    override fun refreshVideoStatus() {
        if (router != null) {
            router.refreshVideoStatus()
        }
    }

    override fun getShareUser(): ByteviewUser? {
        return if (router != null) router.getShareUser() else null
    }

    override fun setShareEnabled(enable: Boolean) {
        if (viewControl != null) {
            viewControl.setShareEnabled(enable)
        }
    }

    override fun clearTopic() {
        if (router != null) {
            router.clearTopic()
        }
    }

    override fun setTimeLimitVisible(showTimeLimit: Boolean) {
        if (viewControl != null) {
            viewControl.setTimeLimitVisible(showTimeLimit)
        }
    }

    override fun showAtAnchor(anchorView: View) {
        if (router != null) {
            router.showAtAnchor(anchorView)
        }
    }

    /**
     * Unlike most Boolean getters here, this one returns null rather than false when the router is
     * missing.
     */
    override fun getRecordEnabled(): Boolean? {
        return if (router != null) router.getRecordEnabled() else null
    }

    override fun isCaptionOn(): Boolean {
        return if (router != null) router.isCaptionOn() else false
    }

    override fun getTopBarView(): View? {
        return if (viewControl != null) viewControl.getTopBarView() else null
    }

    override fun showConfirmTask(confirmTask: Runnable) {
        if (viewControl != null) {
            viewControl.showConfirmTask(confirmTask)
        }
    }

    override fun refreshViews() {
        if (viewControl != null) {
            viewControl.refreshViews()
        }
    }

    override fun clearMoreMenu() {
        if (viewControl != null) {
            viewControl.clearMoreMenu()
        }
    }

    override fun getBreakoutRoomInfo(): VCBreakoutRoomInfo? {
        return if (router != null) router.getBreakoutRoomInfo() else null
    }

    override fun startCaption() {
        if (router != null) {
            router.startCaption()
        }
    }

    /**
     * Topic comes from the meeting service; getTopicText builds on this and turns the null result
     * into an empty string.
     */
    override fun getMeetingTopic(): String? {
        return if (meetingService != null) meetingService.getMeetingTopic() else null
    }

    override fun updateCrossWithKa(isCrossWithKa: Boolean) {
        if (viewControl != null) {
            viewControl.updateCrossWithKa(isCrossWithKa)
        }
    }

    override fun setAnchor(anchorView: View) {
        if (router != null) {
            router.setAnchor(anchorView)
        }
    }

    override fun setHideMe(isHideMe: Boolean) {
        if (router != null) {
            router.setHideMe(isHideMe)
        }
    }

    override fun showRecordingTips() {
        if (router != null) {
            router.showRecordingTips()
        }
    }

    override fun setRecordChecked(isChecked: Boolean) {
        if (router != null) {
            router.setRecordChecked(isChecked)
        }
    }

    /**
     * The network icon is the one update sent to both targets: the view first, then the router.
     * Each is skipped on its own if null, so one can update without the other.
     */
    override fun updateNetworkIcon(isShow: Boolean, networkIconType: TopBarControl.NetworkIconType) {
        if (viewControl != null) {
            viewControl.updateNetworkIcon(isShow, networkIconType)
        }
        if (router != null) {
            router.updateNetworkIcon(isShow, networkIconType)
        }
    }

    override fun setAnchorView(anchorView: View?) {
        if (viewControl != null) {
            viewControl.setAnchorView(anchorView)
        }
    }

    override fun setViewMode(viewMode: ViewModeControl.ViewMode) {
        if (router != null) {
            router.setViewMode(viewMode)
        }
    }

    override fun setBreakoutListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener) {
        if (router != null) {
            router.setBreakoutListener(listener)
        }
    }

    override fun setRehearsal(isRehearsal: Boolean) {
        // Safe-call form of the view-forwarding pattern; the result is the same as the explicit
        // null checks elsewhere.
        viewControl?.setRehearsal(isRehearsal)

    }

    override fun isCaptionEnabled(): Boolean {
        return meetingService?.getHostHelper()?.isCallMode() ?: false
    }

    override fun setTopBarVisible(show: Boolean) {
        if (viewControl != null) {
            viewControl.setTopBarVisible(show)
        }
    }

    override fun isRecordingStarted(): Boolean {
        // Short-circuit form: a null router gives false and router.isRecordingStarted() is not
        // evaluated.
        return router != null && router.isRecordingStarted()
    }

    override fun getPanelRepo(): PanelRepo? {
        return if (router != null) router.getPanelRepo() else null
    }

    override fun updateShareState() {
        if (router != null) {
            router.updateShareState()
        }
    }

    override fun showConfirm(confirmTask: Runnable, isCallType: Boolean) {
        if (viewControl != null) {
            viewControl.showConfirm(confirmTask, isCallType)
        }
    }

    override fun updateRole(role: ParticipantMeetingRole) {
        if (viewControl != null) {
            viewControl.updateRole(role)
        }
    }

    /**
     * Display name is taken from the control, not the router or meeting service.
     */
    override fun getDisplayName(): String? {
        return control.getDisplayName()
    }

    override fun removeBreakoutListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener) {
        if (router != null) {
            router.removeBreakoutListener(listener)
        }
    }

    /**
     * Elvis fallback makes this false when the router is null. It also gives false if the router
     * itself returns null, so a nullable router answer never reaches the caller.
     */
    override fun getMeetingStatus(): Boolean? {
        return router?.getMeetingStatus() ?: false
    }

    override fun showMoreMenu() {
        if (router != null) {
            router.showMoreMenu()
        }
    }

    override fun dismissMoreMenu() {
        if (router != null) {
            router.dismissMoreMenu()
        }
    }

    override fun initView() {
        if (viewControl != null) {
            viewControl.initView()
        }
    }

    override fun isMicOn(): Boolean {
        return if (router != null) router.isMicOn() else false
    }

    override fun showTopBarPanel() {
        if (router != null) {
            router.showTopBarPanel()
        }
    }

    override fun getSubTitle(): String {
        return meetingService?.getCreatingId() ?: ""
    }

    override fun attachTopDivider(anchor: View, isImmersed: Boolean) {
        if (router != null) {
            router.attachTopDivider(anchor, isImmersed)
        }
    }

    override fun getVideoChatType(): VideoChat.Type? {
        return if (meetingService != null) meetingService.getVideoChatType() else null
    }

    override fun attachToAnchor(anchorView: View?) {
        if (viewControl != null) {
            viewControl.attachToAnchor(anchorView)
        }
    }

    override fun isRecording(): Boolean {
        return router != null && router.isRecording()
    }

    override fun setTopic(topic: String?) {
        if (viewControl != null) {
            viewControl.setTopic(topic)
        }
    }

    override fun onResume() {
        if (router != null) {
            router.onResume()
        }
    }

    override fun showConfirmWithWhiteboard(confirmTask: Runnable, isCallType: Boolean, isSketch: Boolean, isCCMWhiteBoard: Boolean) {
        if (viewControl != null) {
            viewControl.showConfirmWithWhiteboard(confirmTask, isCallType, isSketch, isCCMWhiteBoard)
        }
    }

    override fun updateMeetingType(isExternalMeeting: Boolean, isCrossWithKa: Boolean, relationTag: String) {
        if (viewControl != null) {
            viewControl.updateMeetingType(isExternalMeeting, isCrossWithKa, relationTag)
        }
    }

    override fun isPopupShowing(): Boolean {
        return router != null && router.isPopupShowing()
    }

    override fun refreshStatus() {
        // refreshStatus, updateTopBarState, updateMeetingInfo, resetState, dismissRecord and
        // release all call the non-null control with no guard.
        control.refreshStatus()
    }

    override fun updateTopBarState() {
        control.updateTopBarState()
    }

    override fun dismissPopup() {
        if (router != null) {
            router.dismissPopup()
        }
    }

    /**
     * Returns null, not false, when the router is absent, matching getRecordEnabled rather than
     * getMuteState.
     */
    override fun getCountdown(): Boolean? {
        return if (router != null) router.getCountdown() else null
    }

    override fun attachToActivity(activity: Activity?) {
        control.attachToActivity(activity)
    }

    override fun isMeetingHost(): Boolean {
        return if (router != null) router.isMeetingHost() else false
    }

    override val countdownValue: Int?
        get() {
            return meetingService?.getMeetingInfo()?.getParticipants()?.size ?: 0
        }

    override fun dismissRecord() {
        control.dismissRecord()
    }

    override fun refreshNetworkIcon() {
        if (viewControl != null) {
            viewControl.refreshNetworkIcon()
        }
    }

    override fun refreshLayout() {
        if (viewControl != null) {
            viewControl.refreshLayout()
        }
    }

    override fun updateViewMode(viewMode: ViewModeControl.ViewMode?, isInFocus: Boolean?) {
        if (viewControl != null) {
            viewControl.updateViewMode(viewMode, isInFocus)
        }
    }

    override fun isPanelVisible(): Boolean {
        return router != null && router.isPanelVisible()
    }

    override fun updateRecordStatus() {
        if (router != null) {
            router.updateRecordStatus()
        }
    }

    override fun switchViewMode(mode: ViewModeControl.ViewMode, forceRefresh: Boolean, uiSwitchThumbnail: Boolean, fromSwitchPanelClick: Boolean): Boolean {
        // Every argument is passed through unchanged; without a router no switch happens and false
        // is returned.
        return router != null && router.switchViewMode(mode, forceRefresh, uiSwitchThumbnail, fromSwitchPanelClick)
    }

    override fun isFullScreen(): Boolean {
        return router != null && router.isFullScreen()
    }

    override fun clearState() {
        if (viewControl != null) {
            viewControl.clearState()
        }
    }

    override fun detachTopDivider(anchor: View, isImmersed: Boolean) {
        if (router != null) {
            router.detachTopDivider(anchor, isImmersed)
        }
    }

    override fun getTAG(): String {
        return TAG
    }

    override fun isRecordEnabled(): Boolean {
        return meetingService?.getHostHelper()?.isCanManageMeeting() ?: false
    }

    override fun showGuide(anchorView: View, guideType: GuideType, mobileLandscape: Boolean) {
        if (router != null) {
            router.showGuide(anchorView, guideType, mobileLandscape)
        }
    }

    override fun isRecording2(): Boolean {
        return meetingService.isLocalCameraOn()
    }

    override fun getMeetingSession(): MeetingSession? {
        return if (meetingService != null) meetingService.getMeetingSession() else null
    }

    override fun setHidden(isHide: Boolean, isNotify: Boolean) {
        if (router != null) {
            router.setHidden(isHide, isNotify)
        }
    }

    override fun getLiveState(): Boolean? {
        return router?.getLiveState() ?: false
    }

    override fun isTitleVisible(): Boolean {
        return router != null && router.isTitleVisible()
    }

    override fun isDocShared(): Boolean {
        return router != null && router.isDocShared()
    }

    override fun isSketchEnabled(): Boolean {
        return if (meetingService != null) {
            meetingService.isInterpreting()
        } else false
    }

    /**
     * Window mode defaults to 0 when there is no router; callers get the same value as a router
     * that reports mode 0.
     */
    override fun getWindowMode(): Int {
        return if (router != null) router.getWindowMode() else 0
    }

    override fun getMeetingId(): String? {
        return if (meetingService != null) meetingService.getMeetingId() else null
    }

    override fun isVideoOn(): Boolean {
        return router != null && router.isVideoOn()
    }

    override fun updateLayout() {
        if (router != null) {
            router.updateLayout()
        }
    }

    override fun updateMeetingInfo() {
        control.updateMeetingInfo()
    }

    override fun getSidePanel(): CallMeStateHolder? {
        return if (meetingService != null) meetingService.getSidePanel() else null
    }

    override fun onConfigChanged(activity: Activity?, isLandscape: Boolean) {
        if (router != null) {
            router.onConfigChanged(activity, isLandscape)
        }
    }

    override fun onPause() {
        if (router != null) {
            router.onPause()
        }
    }

    override fun getControlView(type: ControlType?): View? {
        return if (viewControl != null) viewControl.getControlView(type) else null
    }

    override fun isSpeakerOn(): Boolean? {
        return router?.isSpeakerOn() ?: false
    }

    override fun isAudienceMode(): Boolean {
        return router != null && router.isAudienceMode()
    }

    override fun whiteboardInfo(): WhiteboardInfo? {
        return if (router != null) router.whiteboardInfo() else null
    }

    override fun isHideCamera(): Boolean {
        return router != null && router.isHideCamera()
    }

    override fun stopRecording() {
        if (router != null) {
            router.stopRecording()
        }
    }

    override fun updateTime(timeData: BreakoutRoomInfoProvider?) {
        if (viewControl != null) {
            viewControl.updateTime(timeData)
        }
    }

    override fun setTimeData(timeData: BreakoutRoomInfoProvider?) {
        if (viewControl != null) {
            viewControl.setTimeData(timeData)
        }
    }

    override fun isNotesOpen(): Boolean {
        return false
    }

    override fun isWhiteboardActive(): Boolean {
        return router != null && router.isWhiteboardActive()
    }

    override fun showAboveAnchor(activity: Activity?, anchor: View?) {
        control.showAboveAnchor(activity, anchor)
    }

    override fun getDisplayMode(): Int {
        // The chain stops at the first null link: a missing service, meeting data or meeting info
        // all give the same result.
        val meetingInfo = meetingService?.getMeetingData()?.getMeetingInfo()
        // Display mode falls back to 0 whenever meeting info cannot be reached.
        return if (meetingInfo != null) {
            meetingInfo.getDisplayMode()
        } else 0
    }

    override fun resetState() {
        control.resetState()
    }

    override fun resetState2() {
        // resetState2 resets the view, while resetState resets the control; they touch different
        // collaborators and neither calls the other.
        if (viewControl != null) {
            viewControl.resetState2()
        }
    }

    override fun release() {
        // Release is handed to the control only; viewControl and router are not told here.
        control.release()
    }

    override fun isLocked(): Boolean {
        return router != null && router.isLocked()
    }

    override fun isBreakoutRoom(): Boolean {
        return router != null && router.isBreakoutRoom()
    }

    override fun isInterpreter(): Boolean {
        return router != null && router.isInterpreter()
    }

    override fun isLandscape(): Boolean {
        return router != null && router.isLandscape()
    }

    override fun isTopBarEnabled(): Boolean {
        return if (router != null) router.isTopBarEnabled() else false
    }

    override fun showSettings() {
        if (router != null) {
            router.showSettings()
        }
    }

    override fun isMenuShowing(): Boolean {
        return router != null && router.isMenuShowing()
    }

    override fun isSharing(): Boolean {
        return router != null && router.isSharing()
    }

    override fun getVideoChat(): VideoChat? {
        return if (meetingService != null) meetingService.getVideoChat() else null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (viewControl != null) {
            viewControl.onConfigurationChanged(newConfig)
        }
    }

    override fun getViewMode(): ViewModeControl.ViewMode? {
        return if (router != null) router.getViewMode() else null
    }

    override fun addBreakoutRoomListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener?) {
        // A null listener is ignored. Otherwise the call goes through setBreakoutListener, so it
        // reaches the router only when one exists.
        listener?.let { setBreakoutListener(it) }
    }

    override fun removeBreakoutRoomListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener?) {
        // Mirrors addBreakoutRoomListener: null is ignored, and removal is forwarded through
        // removeBreakoutListener to the router.
        listener?.let { removeBreakoutListener(it) }
    }

    /**
     * Alias kept for the TopBarViewControl2 contract; it has the same effect as setChecked.
     */
    override fun setMicChecked(isChecked: Boolean, needRefresh: Boolean) = setChecked(isChecked, needRefresh)

    override fun mute() {
        // mute and unmute differ only in the flag passed to setMicMuted, true to mute and false to
        // unmute.
        router?.setMicMuted(true)
    }

    override fun unmute() {
        router?.setMicMuted(false)
    }

    /**
     * Derived from isMicOn, so with no router isMicOn is false and this reports true, meaning the
     * mic is treated as off.
     */
    override fun isMicOff(): Boolean = !isMicOn()

    override fun clearAudioButtonStatus() {
        router?.clearAudioButtonStatus()
    }

    override fun refreshAudioStatus() {
        router?.refreshAudioStatus()
    }

    override fun switchSpeaker() {
        router?.switchSpeaker()
    }

    override fun closeSpeaker() {
        // Turns the speaker off by passing false; unlike switchSpeaker, it does not depend on the
        // current state.
        router?.setSpeaker(false)
    }

    override fun setCameraChecked(isChecked: Boolean) {
        router?.setCameraChecked(isChecked)
    }

    override fun closeVideo() {
        // Closing video means setting the video mute flag to true on the router; no matching
        // reopen method exists in this class.
        router?.setVideoMute(true)
    }

    override fun closeBeauty() {
        router?.closeBeauty()
    }

    /**
     * Same answer as isVideoOn, including false when the router is missing.
     */
    override fun isCameraOn(): Boolean = isVideoOn()

    override fun isAudioMode(): Boolean = meetingService?.isAudioMode() ?: false

    override fun isVCAudioMode(): Boolean = meetingService?.isAudioOnlyMode() ?: false

    /**
     * Elvis fallback gives false both for a missing router and for a null answer from the router.
     */
    override fun isCallMeMode(): Boolean = router?.isCallMeMode() ?: false

    /**
     * Returns null when the router is missing, unlike the Boolean-with-default getters around it.
     */
    override fun isHideMe(): Boolean? = router?.isHideMe()

    /**
     * Alias of setHidden; both flags are passed in the same order.
     */
    override fun hideSelfView(isHide: Boolean, isNotify: Boolean) = setHidden(isHide, isNotify)

    override fun previewParticipant() {
        router?.previewParticipant()
    }

    override fun getCurrentUser(): ByteviewUser? = meetingService?.getSelfUser()

    /**
     * The meeting service's all-muted flag is returned as is, so null means either no service or
     * no value.
     */
    override fun isHostMuted(): Boolean? = meetingService?.isAllMuted()

    override fun isListenerEnabled(): Boolean = router?.isListenerEnabled() ?: false

    override fun isMaxParticipantsExceeded(): Boolean =
        meetingService?.let { it.getMaxParticipantCount() in 1 until it.getParticipantCount() } ?: false

    override fun isMobileShareMirror(): Boolean = router?.isMobileShareMirror() ?: false

    /**
     * Same router call as isSharing, but nullable: null without a router instead of false.
     */
    override fun isScreenShared(): Boolean? = router?.isSharing()

    override fun isWhiteboardSharing(): Boolean = router?.isWhiteboardSharing() ?: false

    /**
     * Alias of whiteboardInfo, so it is null when the router is missing.
     */
    override fun getWhiteboardInfo(): WhiteboardInfo? = whiteboardInfo()

    override fun isDocLandscape(): Boolean = router?.isDocLandscape() ?: false

    override fun isViewingEnabled(): Boolean = router?.isViewingEnabled() ?: false

    override fun isRehearsal(): Boolean? = router?.isRehearsal()

    /**
     * isInBreakoutRoom and isMeetingLocked are aliases that give the same router-backed result,
     * false without a router.
     */
    override fun isInBreakoutRoom(): Boolean = isBreakoutRoom()

    override fun isMeetingLocked(): Boolean = isLocked()

    /**
     * Orientation changes reuse onConfigChanged, so they reach the router only;
     * onConfigurationChanged goes to the view instead.
     */
    override fun setOrientation(activity: Activity?, isLandscape: Boolean) = onConfigChanged(activity, isLandscape)

    override fun hideTopBar() {
        // Hiding goes to the view, whereas setHidden and hideSelfView go to the router.
        viewControl?.hideTopBar()
    }

    /**
     * isMoreShowing and dismissMore alias the menu methods, so both act through the router.
     */
    override fun isMoreShowing(): Boolean = isMenuShowing()

    override fun dismissMore() = dismissMoreMenu()

    override fun clearBadge() {
        router?.clearBadge()
    }

    /**
     * orEmpty turns the null topic into "", so this never returns null, even when the meeting
     * service is missing.
     */
    override fun getTopicText(): String = getMeetingTopic().orEmpty()

    override fun getUnreadCount(): Int? = router?.getUnreadCount()

    override fun isExternalMeeting(): Boolean = meetingService?.isExternal() ?: false

    /**
     * Goes through getVideoChat, so a missing meeting service, a missing chat and a null flag all
     * give false.
     */
    override fun isCrossWithKa(): Boolean = getVideoChat()?.getCrossWithKa() ?: false

    /**
     * A null at any step (service, chat, settings or flag) makes this false, so it reports true
     * only when the webinar flag is set.
     */
    override fun isWebinar(): Boolean = getVideoChat()?.getVideoChatSettings()?.isWebinar() ?: false

    override fun getMeetingType(): VideoChat.Type? = meetingService?.getMeetingType()

    /**
     * The constructor's root view is kept in the private field here, since the primary constructor
     * parameter is not declared as a property.
     */
    init {
        this.rootView = rootView
    }
}
