/*
 * Bridges an in-meeting share content view to its router and meeting service. Each view call is
 * either forwarded to one router method or answered by a MeetingStates query on meetingService.
 * Reads such as screen-share and whiteboard info walk meetingService's meeting data and hand the
 * result to the router, so the router gets null when any link is missing. Share views and share
 * state are looked up together with the creating id from meetingService. The presenter keeps no
 * state of its own beyond its log tag.
 */
package com.ss.android.vc.meeting.module.viewmode.base

import android.view.View
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.framework.ui.immersed.ImmersedHeight
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.mvp.ViewControl
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.wb.adapter.log.Logger
import participant.ParticipantListener
import datacontrol.MeetingDataControl
import share.ShareTarget
import meeting.events.MeetingSession
import meetingstate.MeetingStates

/**
 * Subclasses choose the control, view control and router types, and bounding RT by
 * ShareViewModeBase lets the forwarding methods call share operations on router. Every call goes
 * through ?., so with no router nothing happens and nullable queries return null.
 */
abstract class InMeetingContentBasePresenter<C : MvpBasePresenter<*, *>, VC : ViewControl<*>, RT : ShareViewModeBase>(control: C, viewControl: VC, router: RT) : MvpPresenter<C, VC, RT>(control, viewControl, router), InMeetingContentView {

    /**
     * Returned by getTAG and used as the tag in this class's debug log.
     */
    private val TAG: String = "InMeetingContentBasePresenter"

    override fun getTAG(): String {
        return TAG
    }

    override fun updateViewModeFocus(viewMode: ViewModeControl.ViewMode?, isInFocus: Boolean?) {
        router?.setViewModeInFocus(viewMode, isInFocus)
    }

    override fun setContentVisible(visible: Boolean) {
        router?.setToolbarVisible(visible)
    }

    override fun isMeetingReady(): Boolean {
        return MeetingStates.isMeetingReady(meetingService)
    }

    override fun handleShareType(shareType: ViewModeControl.ShareType?) {
        router?.layoutNonImmersed(shareType)
    }

    /**
     * Null when meetingService or its flags are absent, so callers get three outcomes rather than
     * a plain true or false.
     */
    override fun getScreenShareFlag(): Boolean? {
        return meetingService?.getMeetingFlags()?.isEnabled()
    }

    override fun isWindowMode(): Boolean {
        return MeetingStates.isWindowMode(meetingService)
    }

    override fun setShareContentHeight(shareType: ViewModeControl.ShareType?, height: ImmersedHeight?) {
        router?.updateViewHeight(shareType, height)
    }

    override fun setToolbarVisible(visible: Boolean) {
        router?.setWhiteboardVisible(visible)
    }

    /**
     * The router is still called when the chain breaks, and in that case it receives null
     * screen-share data.
     */
    override fun refreshScreenSharedData() {
        router?.onScreenShared(meetingService?.getMeetingData()?.getInMeetingInfo()?.screenSharedData)
    }

    override fun isPanelOpen(): Boolean? {
        return router?.hasActiveShare()
    }

    override fun setSidebarVisible(visible: Boolean) {
        router?.setSharedScreenVisible(visible)
    }

    override fun destroyShareContentView(shareType: ViewModeControl.ShareType?, isForce: Boolean) {
        // Magic share is kept while the meeting is ready unless the call is forced. For example,
        // ready, MAGIC_SHARE and isForce false logs and returns. The same call with isForce true,
        // or with any other share type, reaches stopShare. isForce defaults to false through the
        // interface.
        if (MeetingStates.isMeetingReady(meetingService) && shareType == ViewModeControl.ShareType.MAGIC_SHARE && !isForce) {
            Logger.main.debug(getTAG(), "[destroyShareContentView], shareType:${shareType}, skip")
            return
        }
        router?.stopShare(shareType)
    }

    override fun resetShareState() {
        router?.refreshShareState()
    }

    override fun isSpeakerMode(): Boolean {
        return MeetingStates.isSpeakerMode(meetingService)
    }

    override fun getShareContentInfo(): MeetingDataControl? {
        return router?.getDataControl()
    }

    override fun refreshLayout() {
        router?.resetLayout()
    }

    override fun isPresenting(): Boolean {
        return MeetingStates.isPresenting(meetingService)
    }

    override fun setThumbnailVisible(visible: Boolean) {
        router?.setReceiveVisible(visible)
    }

    /**
     * The creating id may be null, and it is passed to the router unchanged.
     */
    override fun createShareView(shareType: ViewModeControl.ShareType?): View? {
        return router?.getShareView(shareType, getCreatingId())
    }

    override fun getMeetingInfo(): MeetingSession? {
        return meetingService?.getRtcSession()
    }

    override fun checkPermission(isChecked: Boolean, onPermission: (Boolean) -> Unit) {
        router?.requestPermission(isChecked, onPermission)
    }

    override fun closeSketchPanel() {
        router?.closeSketchPanel()
    }

    override fun resetDisplay() {
        router?.updateShareState()
    }

    override fun setSketchOpen(isOpen: Boolean) {
        router?.setPanelOpen(isOpen)
    }

    override fun isSketchOpen(): Boolean? {
        return router?.isPanelOpen()
    }

    override fun releaseShareResources() {
        router?.refreshViewMode()
    }
    override fun setSelfViewMirror(isChecked: Boolean, needRefresh: Boolean) {
        router?.setFullscreenState(isChecked, needRefresh)
    }

    override fun isShareContentShown(): Boolean {
        return MeetingStates.isShareContentShown(meetingService)
    }

    override fun onOrientationChanged(shareType: ViewModeControl.ShareType?, isLandscape: Boolean, isRotate: Boolean) {
        router?.handleOrientation(shareType, isLandscape, isRotate)
    }

    /**
     * Comparing with true turns a missing router, or any result other than true, into false.
     */
    override fun onBackPressed(): Boolean {
        return router?.handleBackPress() == true
    }

    /**
     * As in refreshScreenSharedData, a null whiteboard info is still passed to the router.
     */
    override fun updateWhiteboard()  {
        router?.updateWhiteboard(meetingService?.getMeetingData()?.getInMeetingInfo()?.whiteboardInfo)
    }

    override fun showParticipantMenu(participant: Participant?, listener: ParticipantListener?) {
        router?.bindParticipant(participant, listener)
    }

    override fun attachImmersedComposer(shareType: ViewModeControl.ShareType?, immersedComposer: ImmersedComposer) {
        router?.layoutImmersed(shareType, immersedComposer)
    }

    override fun getCreatingId(): String? {
        return meetingService?.getCreatingId()
    }

    override fun getShareContentState(shareType: ViewModeControl.ShareType?): ShareTarget? {
        return router?.getShareInfo(shareType, getCreatingId())
    }

    override fun isAudioMuted(): Boolean? {
        return router?.isRecordingVisible()
    }

    override fun onViewDestroyed() {
        router?.releaseHostShare()
    }

}
