/*
 * Sits between the meeting control, the transcription view control and TranscribeStatusRouter. It
 * registers itself as a transcription-status listener on the control when built and removes itself
 * in onDestroy, so those two calls bracket its lifetime. Callbacks from the control are forwarded
 * to viewControl, and a status-change update also pushes the current transcribing flag to the
 * router. Queries read from the control, from meetingService (host helper, meeting data, session,
 * flags) or from the router, falling back to false or null when the source is absent.
 */
package com.ss.android.vc.meeting.module.transcribe.status

import android.app.Activity
import android.view.View
import callback.HandsUpCallback
import com.ss.android.lark.pb.videochat.MeetingTranscriptResponse
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.utils.InMeetingStateUtil
import com.ss.android.vc.meeting.utils.ParticipantUtil
import com.ss.android.vc.net.service.VideoChatUser
import com.ss.android.vc.net.service.VideoChatUserService
import component.ComponentFactory
import meeting.events.MeetingSession

class TranscribeStatusPresenter(control: IconAdapterHost, viewControl: GalleryRouter, router: TranscribeStatusRouter) :
    MvpPresenter<IconAdapterHost, GalleryRouter,
        TranscribeStatusRouter>(control, viewControl, router), TranscribeStatusView.TranscribeStatusViewControl,
    TranscribeStatusContract.TranscribeStatusPresenterContract {

    private val TAG: String = "TranscribeStatusPresenter"

    /**
     * Registering during construction lets the control call back as soon as the presenter exists;
     * onDestroy must run to undo it.
     */
    init {
        control.addTranscribeStatusListener(this)
    }

    override fun canTranscribe(): Boolean {
        return control.isTranscribeAllowed()
    }

    /**
     * Null when the meeting service has no user service.
     */
    override fun getSingleRemoteUser(): VideoChatUser? {
        val service: VideoChatUserService? = meetingService.getUserService()
        return service?.getSingleRemoteUser()
    }

    override fun updateTranscribeData(transcribeMeetingData: InMeetingData.TranscribeStatusData) {
        viewControl?.updateTranscribeData(transcribeMeetingData)
    }

    /**
     * Reports the host helper's call-mode flag rather than asking the control; false when there is
     * no host helper.
     */
    override fun isTranscribeWorking(): Boolean {
        return meetingService.getHostHelper()?.isCallMode() ?: false
    }

    override fun showTranscribeData(transcribeMeetingData: InMeetingData.TranscribeStatusData) {
        viewControl?.showTranscribeData(transcribeMeetingData)
        // Only STATUS_CHANGE updates reach the router; other types only update the view. The
        // router then writes control.isTranscribing() into the bottom bar and refreshes the status
        // panel.
        if (transcribeMeetingData.type == InMeetingData.TranscribeStatusData.Type.STATUS_CHANGE) {
            router?.updateTranscribeStatus(isTranscribing())
        }
    }

    override fun saveTranscribeData(transcribeStatusData: InMeetingData.TranscribeStatusData?) {
        control.setTranscribeStatusData(transcribeStatusData)
    }

    override fun openTranscribeDialog() {
        router?.showTranscribeDialog()
    }

    override fun setTranscribeTurn(isFromTranscribeDetail: Boolean) {
        viewControl?.setTranscribeTurn(isFromTranscribeDetail)
    }

    override fun isTranscribing(): Boolean {
        return control.isTranscribing()
    }

    override fun isBreakoutRoomActive(): Boolean {
        // Mirrors the router's check, which is true only when a breakout room control exists and
        // reports isHost.
        return router?.isBreakoutRoomShowing() ?: false
    }

    /**
     * True only when the host helper says the local user is host or co-host; false with no helper.
     */
    override fun isTranscribeRecording(): Boolean {
        return meetingService.getHostHelper()?.isHostOrCoHostSelf() ?: false
    }

    override fun isMeetMode(): Boolean {
        return meetingService.getHostHelper()?.isMeetMode() ?: false
    }

    override fun fetchTranscribeInfo(callback: HandsUpCallback<MeetingTranscriptResponse>) {
        control.fetchTranscribeInfo(callback)
    }

    override fun isTranscribeContentShowing(): Boolean {
        return router?.isTranscribeContentVisible() ?: false
    }

    override fun getNotice(): VCNotice? {
        return meetingService.getMeetingData()?.getNotice()
    }

    override fun isTranscribeSettingEnabled(): Boolean {
        return control.isTranscribeSettingEnabled()
    }

    override fun showTranscribeTip() {
        router?.showTranscribeTipView()
    }

    /**
     * True only when the video chat has exactly one participant and that participant is the local
     * user. A missing session, video chat or participant list gives false, as do zero or two or
     * more participants.
     */
    override fun isSoloInMeeting(): Boolean {
        val session = meetingService.getSession()
        if (session == null) {
            return false
        }
        val videoChat = session.getVideoChat() ?: return false
        return videoChat.participants?.size == 1 && ParticipantUtil.isSelf(videoChat.participants[0])
    }

    override fun setTranscribeEnabled(enabled: Boolean) {
        control.setTranscribeEnabled(enabled)
    }

    override fun getMeetingController(): MeetingSession? {
        return meetingService.getSession()
    }

    /**
     * Mirrors the host helper's meeting-not-secure flag; false with no helper.
     */
    override fun isTranscribeTipShown(): Boolean {
        return meetingService.getHostHelper()?.isMeetingNotSecure() ?: false
    }

    override fun setNotice(notice: VCNotice?) {
        meetingService.getMeetingData()?.setNotice(notice)
    }

    override fun updateMeetingState(isInMeeting: Boolean) {
        // The in-meeting state is written only while the service reports ready. Before it is
        // ready, this call does nothing.
        if (isMeetingServiceReady()) {
            InMeetingStateUtil.updateInMeetingState(
                meetingService.getSession(),
                isInMeeting
            )
        }
    }

    override fun getTAG(): String {
        return TAG
    }

    /**
     * Readiness gate checked by updateMeetingState before it writes any state.
     */
    fun isMeetingServiceReady(): Boolean {
        return meetingService.isReady()
    }

    /**
     * Mirrors the host helper's no-host-supported flag; false with no helper.
     */
    override fun isTranscribeHidden(): Boolean {
        return meetingService.getHostHelper()?.isNoHostSupported() ?: false
    }

    override fun hideTranscribeView() {
        viewControl?.hideTranscribeView()
    }

    override fun refreshTranscribe() {
        router?.refreshTranscribeContent()
    }

    override fun showTranscribeSettings() {
        router?.showTranscribeSetting()
    }

    override fun attachTranscribeView(view: View?) {
        viewControl?.attachTranscribeView(view)
    }

    /**
     * Delegates to control.isTranscribeAvailable, a separate check from isTranscribeStarted and
     * isTranscribing, which ask the control on their own.
     */
    override fun isTranscribeOpened(): Boolean {
        return control.isTranscribeAvailable()
    }

    override fun getMeetingInfo(): VcMsgInfo? {
        return control.getMeetingInfo()
    }

    override fun setTranscribeMuted(muted: Boolean) {
        control.setTranscribeMuted(muted)
    }

    override fun dispatchArgs(args: ComponentFactory) {
        meetingService.setComponentFactory(args)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after the base teardown so the control stops calling into this presenter.
        control.removeTranscribeStatusListener(this)
    }

    override fun setTranscribeState(isOpenTranscribe: Boolean) {
        control.setTranscribeState(isOpenTranscribe)
    }

    override fun muteAudio(isAudioMute: Boolean, requestByHost: Boolean, autoMute: Boolean) {
        // Does nothing when there is no router; the router in turn skips the call if no
        // audio/video control exists.
        router?.setAudioMute(isAudioMute, requestByHost, autoMute)
    }

    override fun isTranscribePaused(): Boolean {
        return control.isTranscribePaused()
    }

    override fun isTranscribeStarted(): Boolean {
        return control.isTranscribeStarted()
    }

    override fun showTranscribeBar() {
        router?.showTranscribeBar()
    }

    override fun showTranscribeStatus() {
        viewControl?.showTranscribeStatus()
    }

    override fun isTranscribeEnded(): Boolean {
        return control.isTranscribeEnded()
    }

    override fun showFloatingWindow(activity: Activity, delay: Long) {
        router?.showFloatingWindow(activity, delay)
    }

    override fun getTranscribeData(): InMeetingData.TranscribeStatusData? {
        return control.getTranscribeData()
    }

    override fun isAudioMuted(): Boolean {
        // False when meeting data or its call-me state is missing, so an unknown state reads as
        // unmuted.
        return meetingService.getMeetingData()?.getCallMeState()?.isAudioMuted() ?: false
    }

    override fun isSingleInstanceOpen(): Boolean {
        return meetingService.getMeetingFlags()?.isSingleInstanceOpen() ?: false
    }
}
