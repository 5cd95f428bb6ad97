/*
 * Connects the webinar live top bar to the meeting by implementing its view listener, host facade
 * and camera control interfaces. It keeps no state of its own beyond a fixed tag. View updates are
 * forwarded to viewControl through null-safe calls, so they do nothing while no view is attached.
 * Meeting-state queries go to control. Camera, permission and activity work goes to router.
 * Rendering, effects and tokens go to the RTC engine obtained from meetingService, and every such
 * call is skipped when no engine is available.
 */
package com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar.WebinarLiveTopBarHost.WebinarLiveTopBarHostFacade
import com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar.WebinarLiveTopBarView.WebinarLiveTopBarViewListener
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsHelper
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.topbar.TopBarControl
import com.ss.android.vc.meeting.utils.ParticipantUtil
import com.ss.android.vc.statistics.event.PreviewStatistics
import com.ss.android.vc.statistics.event2.ButtonClickTracker
import breakouttimer.BreakoutRoomInfoProvider
import meetingstate.CallMeStateHolder

class WebinarLiveTopBarPresenter(
    private val rootView: ViewGroup,
    control: WebinarLiveTopBarControl,
    viewControl: WebinarLiveTopBarView2,
    private val router: WebinarLiveTopBarRouter
) : MvpPresenter<WebinarLiveTopBarControl, WebinarLiveTopBarView2, WebinarLiveTopBarRouter>(
    control,
    viewControl,
    router
), WebinarLiveTopBarViewListener, WebinarLiveTopBarHostFacade, WebinarLiveCameraControl {

    private val tag = "WebinarLiveTopBarPresenter"

    override fun bindRenderView(view: View) {
        // Binds the given view to the local participant's stream, looked up on each call; nothing
        // happens if there is no stream manager.
        meetingService.getStreamManager()?.bindView(view, ParticipantUtil.getLocalParticipant(meetingService))
    }

    override fun setDisplayVisible(show: Boolean) {
        viewControl?.setDisplayVisible(show)
    }

    override fun getParticipantRole(): ParticipantRole {
        return meetingService.getParticipantRole()
    }

    override fun releaseCamera() {
        router.releaseCamera()
    }

    override fun initCamera() {
        router.initCamera()
    }

    override fun getMeetingId(): String {
        // The meeting id returned here is whatever control reports as its last tag.
        return control.getLastTag()
    }

    override fun isScreenSharing(): Boolean {
        // True only when control reports host and the LabsHelper feature check also passes; a
        // non-host always gets false.
        return control.isHost && LabsHelper.isFeatureEnabled()
    }

    override fun getTopBarView(): View? {
        return viewControl?.getTopBarView()
    }

    override fun showAudioStatus(mode: AudioStatusDisplayMode) {
        viewControl?.showAudioStatus(mode)
    }

    override fun showCrossWithKa(isCrossWithKa: Boolean) {
        viewControl?.showCrossWithKa(isCrossWithKa)
    }

    override fun isPreviewing(): Boolean {
        // Previewing is reported as exactly control.isHost.
        return control.isHost
    }

    override fun isWebinarLive(): Boolean {
        // Webinar live status is read from control's cross-with-Ka state.
        return control.isCrossWithKa()
    }

    override fun refreshCamera() {
        router.refreshCamera()
    }

    fun isHost(): Boolean {
        // Host status is derived from the host helper's invite-members permission; a missing
        // helper yields false, so the user counts as an attendee.
        return meetingService.getHostHelper()?.isCanInviteMembers ?: false
    }

    override fun updateParticipantCount(num: Long) {
        viewControl?.updateParticipantCount(num)
    }

    override fun showNetworkIcon(isShow: Boolean, networkIconType: TopBarControl.NetworkIconType) {
        viewControl?.showNetworkIcon(isShow, networkIconType)
    }

    override fun getElapsedTime(): Long {
        // Falls back to 0 when there is no meeting info.
        return meetingService.getMeetingInfo()?.getDuration() ?: 0
    }

    override fun applyEffect(
        resPath: String?,
        resId: String?,
        panel: String?,
        category: String?,
        tagNums: Int,
        params: IntArray?,
        tags: Array<String?>?,
        effectType: Int,
        contextId: String?
    ) {
        // All effect arguments are passed through unchanged; nothing is applied when the RTC
        // engine is absent.
        meetingService.getByteRtc()?.applyEffect(
            resPath,
            resId,
            panel,
            category,
            tagNums,
            params,
            tags,
            effectType,
            contextId
        )
    }

    override fun getCurrentPanel(): String {
        return meetingService.getCurrentPanel()
    }

    override fun setMicEnabled(visible: Boolean) {
        viewControl?.setMicEnabled(visible)
    }

    override fun cancelEffect(panel: String?) {
        meetingService.getByteRtc()?.cancelEffect(panel)
    }

    override fun createRenderView(useSurface: Boolean): View? {
        return meetingService.getByteRtc()?.createRenderView(useSurface)
    }

    override val isCameraEnabled: Boolean
        get() {
            // Delegates to the router, which checks the permission control.
            return router.isCameraEnabled
        }

    override fun getMeetingSource(): VideoChat.MeetingSource {
        return meetingService.getMeetingSource()
    }

    override fun enableBackgroundBlur(enabled: Boolean) {
        meetingService.getByteRtc()?.enableBackgroundBlur(enabled)
    }

    override val isMicEnabled: Boolean
        get() {
            return router.isMicEnabled
        }

    override fun showContent() {
        viewControl?.showContent()
    }

    override fun setMirrorSwitch(isMirrorSwitchOn: Boolean) {
        router.setMirrorSwitch(isMirrorSwitchOn)
    }

    override fun getTAG(): String {
        return this.tag
    }

    override fun getVideoChat(): VideoChat? {
        return meetingService.getVideoChat()
    }

    override fun isBackgroundBlurOn(): Boolean {
        // With no RTC engine, blur is reported as on rather than off.
        return meetingService.getByteRtc()?.isBackgroundBlurOn ?: true
    }

    override fun refreshPreview(force: Boolean) {
        // The force flag is handed straight to control's enabled-state update.
        control.updateEnabledState(force)
    }

    override fun setPureMode(pureMode: Boolean) {
        viewControl?.setPureMode(pureMode)
    }

    override fun isExternal(): Boolean {
        return control.isLastExternal()
    }

    override fun updateToken(tokenStr: String) {
        meetingService.getByteRtc()?.updateToken(tokenStr)
    }

    override fun destroyPreview() {
        // Destroying the preview here only clears control's callbacks.
        control.clearCallbacks()
    }

    override fun updateExternalTag(
        isExternalMeeting: Boolean,
        isCrossWithKa: Boolean,
        relationTag: String
    ) {
        viewControl?.updateExternalTag(isExternalMeeting, isCrossWithKa, relationTag)
    }

    override fun getRecordingService(): CallMeStateHolder {
        // The recording service is the meeting-specific data object returned by meetingService.
        return meetingService.getMeetingSpecificData()
    }

    override fun updateMeetingTime(meetingTimeData: BreakoutRoomInfoProvider?) {
        viewControl?.updateMeetingTime(meetingTimeData)
    }

    // Reports the end-meeting click from the meeting popup
    override fun resetBackground() {
        // The report is sent only if both the event repository and a current event exist;
        // otherwise the call does nothing.
        control.eventRepo?.getCurrentEvent()?.reportEvent("end_meeting", "vc_meeting_popup")
    }

    override fun onButtonClick(btnTag: String) {
        // For example, a user whose host helper is missing or lacks invite permission is tracked
        // as "attendee".
        val myUserRole = if (isHost()) "host" else "attendee"
        ButtonClickTracker.trackButtonClick(meetingService, btnTag, myUserRole)
    }

    override val cameraName: String?
        get() {
            return router.cameraName
        }

    override fun setTopic(title: String?) {
        viewControl?.setTopic(title)
    }

    override fun setBackgroundImage(name: String?) {
        meetingService.getByteRtc()?.setBackgroundImage(name)
    }

    override fun stopPreview() {
        meetingService.getByteRtc()?.stopPreview()
    }

    override fun switchCamera() {
        router.switchCamera()
    }

    override fun bindActivity(activity: Activity?) {
        router.bindActivity(activity)
    }

    override fun getStartTime(): Long {
        // The start time value comes from control's elapsed time, not from the meeting info
        // duration used by getElapsedTime.
        return control.getElapsedTime()
    }

    override fun unbindRenderView(view: View) {
        meetingService.getByteRtc()?.unbindRenderView(view)
    }

    override fun refreshTopBar() {
        viewControl?.refreshTopBar()
    }

    override fun isMirrorEnabled(): Boolean {
        // Missing meeting data counts as call-me enabled
        val isCallMeEnabled =
            meetingService.getMeetingSpecificData()?.isCallMeEnabled() != false
        // Example: a host whose meeting data says call-me is disabled gets true; a host with no
        // meeting data gets false; a non-host always gets false.
        return control.isHost && !isCallMeEnabled
    }

    override fun stopCamera() {
        router.stopCamera()
    }

    override fun startPreview() {
        // Only a preview-start statistic is reported for the current video chat; the RTC engine is
        // not called here.
        PreviewStatistics.reportPreviewStart(meetingService.getVideoChat())
    }

}
