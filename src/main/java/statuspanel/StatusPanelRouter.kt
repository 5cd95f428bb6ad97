/*
 * Reads meeting state and triggers meeting actions for the status panel. It does this by reaching
 * into RootControl sub-controls (interpretation, meeting state, record control, countdown, MyAi
 * view, settings) and into view controls looked up through VCRootViewControl. The class holds no
 * state besides its log tag, so each method is an independent query or command. A missing
 * sub-control or view control usually turns a query into false or null and a command into a
 * skipped call. The countdown commands differ only in their target: clearCountDown dismisses the
 * countdown, while resetCountDownState, cancelCountDown and stopRecordingTimer all stop its timer.
 */
package statuspanel

import android.app.Activity
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.MeetingSecuritySetting
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.joinmeetingauth.JoinMeetingAuthManager
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import com.ss.android.vc.meeting.module.myai.mvp.MyAIEntryView
import com.ss.android.vc.meeting.module.topbar.TopBarPresenter
import com.ss.android.vc.meeting.module.topbar.minutes.MinutesManager
import com.ss.android.vc.meeting.module.topbar.statusbar.StatusBarPresenter
import com.ss.android.vc.meeting.module.transcribe.content.TranscribeContentPresenter
import com.ss.android.vc.meeting.module.transcribe.status.TranscribeStatusContract
import com.ss.android.vc.meeting.utils.ParticipantUtil
import com.ss.vc.base.platform.impl.Logger2

class StatusPanelRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) :
    BaseRouter(rootControl, rootViewControl) {

    companion object {
        private const val TAG = "StatusPanelRouter"
    }

    fun isLanguageSupported(): Boolean {
        return rootControl.getInterpretationControl().isLanguageSupported()
    }

    fun isInterpretationOn(): Boolean {
        return rootControl.getMeetingControl().isInterpretationOn()
    }

    /**
     * Returns the selected language's languageType, or null when no language is selected.
     */
    fun getLanguageCode(): String? {
        val language = rootControl.getInterpretationControl().getSelectedLanguage()
        return language?.languageType
    }

    fun getLanguageType(): LanguageType? {
        return rootControl.getInterpretationControl().getLanguageType()
    }

    fun getElapsedTime(): Long {
        return rootControl.getMeetingState().getMeetingInfo().getDuration()
    }

    /**
     * True only while the top bar view control exists and its more menu is showing.
     */
    fun isTopBarShowing(): Boolean {
        val presenter = rootViewControl.findViewControl(TopBarPresenter::class.java, false)
        return presenter?.isMoreMenuShowing() ?: false
    }

    /**
     * Both conditions must hold: the meeting source is an interview and the local role is
     * INTERVIEWEE. Another participant in the same interview meeting gets false.
     */
    fun isInterviewee(): Boolean {
        val meetingState = rootControl.getMeetingState()
        return ((meetingState.getMeetingSource() == VideoChat.MeetingSource.VC_FROM_INTERVIEW) &&
                (meetingState.getParticipantRole() == ParticipantRole.INTERVIEWEE))
    }

    /**
     * Connected here means that the meeting state reports the meeting as started.
     */
    fun isCallConnected(): Boolean {
        return rootControl.getMeetingState().isMeetingStarted()
    }

    /**
     * Reads the lock flag from the video chat settings. isSecurityLocked reads the separate
     * security state, so the two can differ.
     */
    fun isMeetingLocked(): Boolean {
        return rootControl.getMeetingState().videoChat.videoChatSettings.isLocked
    }

    fun isSecurityLocked(): Boolean {
        return rootControl.getMeetingState().getSecurityState().isLocked()
    }

    fun isRecording(): Boolean {
        return rootControl.getRecordControl().isRecording()
    }

    fun getRecordingStatus(): InMeetingData.RecordMeetingData.RecordingStatus? {
        return rootControl.getRecordControl().getRecordingStatus()
    }

    fun isCreatorParticipant(): Boolean {
        return ParticipantUtil.isCreator(rootControl.getMeetingState().creatingId)
    }

    fun getMsgInfo(): VcMsgInfo? {
        return rootControl.getRecordControl().getMsgInfo()
    }

    fun unlockMeeting() {
        val meetingState = rootControl.getMeetingState()
        val meetingSession = meetingState.getMeetingSession()
        var meetingData: MeetingSecuritySetting? =
            meetingSession.getVideoChat().videoChatSettings.lastSecuritySetting
        // The level is logged before the fallback below runs, so a missing previous setting logs
        // null.
        Logger2.info(
            TAG, "[unlockMeeting]",
            "last securityLevel: " + meetingData?.securityLevel
        )
        // 没有上次的安全设置时按公开会议解锁
        if (null == meetingData) {
            // The fallback setting only has its level set to PUBLIC. Every other field keeps the
            // default constructor's value.
            meetingData = MeetingSecuritySetting()
            meetingData.setSecurityLevel(MeetingSecuritySetting.SecurityLevel.PUBLIC)
        }
        val joinMeetingAuthManager: JoinMeetingAuthManager = meetingSession.getSecuritySettingManager()
        // The current lobby flag is sent unchanged alongside the chosen setting, so unlocking does
        // not toggle the lobby.
        joinMeetingAuthManager.updateSecuritySetting(
            meetingSession.getMeetingId(),
            meetingSession.getVideoChat().videoChatSettings.isEnableLobby, meetingData
        )
    }

    /**
     * Available here means that the MyAI view is currently showing its popup. The result is false
     * when there is no MyAI view.
     */
    fun isAiSummaryAvailable(): Boolean {
        val presenter = rootControl.getMyAIView()
       return presenter?.isShowingPopup() ?: false
    }

    /**
     * Shows the panel by refreshing the MyAIEntryView view control. Nothing happens when that view
     * control isn't found.
     */
    fun showAiSummaryPanel() {
        val presenter = rootViewControl.findViewControl(MyAIEntryView::class.java)
        presenter?.refreshView()
    }

    /**
     * Takes the first element of aiSummaryState, the same pair that getTranscribeState returns
     * whole.
     */
    fun isAiSummaryRunning(): Boolean {
        val myAi = rootControl.getMyAIView()
        return myAi?.aiSummaryState?.first ?: false
    }

    fun stopAiSummary() {
        rootControl.getMyAIView()?.stopAISummary()
    }

    fun isScreenShareAllowed(): Boolean {
        return rootControl.getMeetingState().getMeetingPresenter().isShareAllowed()
    }

    fun isBreakoutRoomActive(): Boolean {
        val breakoutRoomControl = rootControl.getBreakoutRoomControl()
        return breakoutRoomControl != null && breakoutRoomControl.isBreakoutRoomOpen()
    }

    /*
     * 是否为 Host 用户
     */
    fun isHostUser(): Boolean {
        // Passes the same creatingId as isCreatorParticipant, but asks ParticipantUtil.isHost
        // instead of isCreator.
        return ParticipantUtil.isHost(rootControl.getMeetingState().creatingId)
    }

    /*
     * 是否在 RoomSession 内
     */
    fun isInRoomSession(): Boolean {
        val meetingState = rootControl.getMeetingState().isInRoomSession()
        return meetingState
    }

    fun getAiSummaryData(): MeetingAISummaryData? {
        val myAi = rootControl.getMyAIView()
        return myAi?.getAISummaryData()
    }

    fun getTranscribeState(): Pair<Boolean, Pair<String, VcI18nKeyInfo?>?>? {
        val myAi = rootControl.getMyAIView()
        return myAi?.aiSummaryState
    }

    /**
     * True only when the MyAI view has a transcribe status and that status reports running. A null
     * at any step leaves running false.
     */
    fun isTranscribeRunning(): Boolean {
        val myAi = rootControl.getMyAIView()
        var running = false
        if (myAi?.getTranscribeStatus() != null) {
            val transcribeStatus = rootControl.getMyAIView().getTranscribeStatus()
            if (transcribeStatus != null && transcribeStatus.isRunning()) {
                running = true
            }
        }
        return running
    }

    /**
     * Negates a null-safe check. For example, with no countdown, or one that hasn't started, this
     * returns true, so stopped also covers never started.
     */
    fun isCountDownStopped(): Boolean {
        return !(rootControl.getCountdown()?.isCountdownStarted() == true)
    }

    /**
     * Whenever a countdown exists, this returns the opposite of isCountDownStopped.
     */
    fun isCountDownActive(): Boolean {
        return rootControl.getCountdown().isCountdownStarted() == true
    }

    /**
     * Set here means that the countdown reports isOperable.
     */
    fun isCountDownSet(): Boolean {
        return rootControl.getCountdown().isOperable() == true
    }

    fun isMyAiOn(): Boolean {
        return rootControl.getMyAIView()?.isEnabled() ?: false
    }

    fun isStatusBarVisible(): Boolean {
        val statusBarPresenter = rootViewControl.findViewControl(StatusBarPresenter::class.java)
        return statusBarPresenter?.isActive() ?: false
    }

    fun openMeetingInfo(activity: Activity?) {
        rootControl.getMeetingControl().showMeetingInfo(null, activity)
    }

    fun startMinutesLog(
        activity: Activity?,
        callback: (success: Boolean) -> Unit
    ) {
        // Without an activity the method returns early and the callback is never invoked.
        activity ?: return
        // The meeting ID may be null and is passed to MinutesManager as it is.
        val meetingId: String? = rootControl.getMeetingState().meetingId
        MinutesManager.getInstance().startMinutes(activity, meetingId, callback)
    }

    fun openMeetingSettings(activity: Activity?) {
        rootControl.getSettingControl().openSettings()
    }

    fun clearCountDown() {
        rootControl.getCountdown().dismissCountdown()
    }

    fun resetCountDownState() {
        rootControl.getCountdown().stopTimer()
    }

    /**
     * Clears the record control's status, passing null as the argument.
     */
    fun clearStatus() {
        rootControl.getRecordControl().clearStatus(null)
    }

    fun cancelCountDown() {
        rootControl.getCountdown().stopTimer()
    }

    fun stopRecordingTimer() {
        rootControl.getCountdown().stopTimer()
    }

    fun getAttendeeCount(): Int {
        return rootControl.getMeetingControl().getAttendeeCount()
    }

    /**
     * The callback runs synchronously. It receives true when the transcribe status view control
     * was found and given setTranscribeTurnStatus(true), and false when none exists.
     */
    fun stopTranscribing(callback: (status: Boolean) -> Unit) {
        Logger2.trace(TAG, "[stopTranscribing]", "")
        val presenter = rootViewControl.findViewControl(TranscribeStatusContract::class.java, true)
        presenter?.setTranscribeTurnStatus(true)
        callback(presenter != null)
    }

    /**
     * Shows the transcribe content when that presenter is found. Otherwise only the trace log
     * runs.
     */
    fun viewTranscribing() {
        Logger2.trace(TAG, "[viewTranscribing]", "")
        val presenter = rootViewControl.findViewControl(TranscribeContentPresenter::class.java, true)
        presenter?.showContent()
    }

    fun stopMyAi() {
        rootControl.getMyAIView()?.stopMyAi()
    }
}
