/*
 * Connects the meeting's recording features to a RecordControl, a RecordViewControl and a
 * RecordRouter, and implements RecordView.RecordViewCallback and
 * InterpretationControl.InterpretationListener. Reads and writes of recording state go to control,
 * display requests go to viewControl, and navigation, dialogs and bottom-bar work go to router.
 * Meeting-wide questions go to meetingService. The presenter registers itself as a recording
 * listener when it is constructed and unregisters in onDestroy, so control reaches it only between
 * those two points. Where viewControl, router or meetingService is checked and found missing, a
 * command does nothing and a query answers false or null.
 */
package record

import android.app.Activity
import android.view.View
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.basedialog.BaseDialogInterface
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.record.InterpretationControl
import com.ss.android.vc.meeting.module.record.RecordViewControl
import com.ss.android.vc.meeting.utils.MeetingStateUtil
import com.ss.android.vc.meeting.utils.MeetingUserUtil
import com.ss.android.vc.meeting.utils.ParticipantUtil
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import com.ss.android.vc.net.service.VideoChatUser
import component.ComponentFactory

class RecordPresenter(
    control: RecordControl,
    viewControl: RecordViewControl,
    router: RecordRouter
) : MvpPresenter<RecordControl, RecordViewControl, RecordRouter>(control, viewControl, router), RecordView.RecordViewCallback,
        InterpretationControl.InterpretationListener {
    /**
     * Log tag handed out by getTAG().
     */
    private val TAG = "RecordPresenter"

    init {
        // Registers this presenter with control for recording events; onDestroy removes the same
        // registration, so the two calls must stay paired.
        control.addRecordingListener(this)
    }

    override fun getTAG(): String {
        return TAG
    }

    override fun isRecording(): Boolean {
        return control.isRecording()
    }

    /**
     * Record data updates and reads all go to control; the presenter holds no recording state of
     * its own besides TAG.
     */
    override fun updateRecordData(value: InMeetingData.RecordMeetingData?) {
        control.updateRecordData(value)
    }

    override fun getRecordData(): InMeetingData.RecordMeetingData? {
        return control.getRecordData()
    }

    override fun getRecordDataCache(): InMeetingData.RecordMeetingData? {
        return control.getRecordDataCache()
    }

    override fun setNotice(value: VCNotice?) {
        // The notice is stored only when both the service and its meeting data exist; otherwise it
        // is dropped with no error.
        if (meetingService != null && meetingService.getMeetingData() != null) {
            meetingService.getMeetingData().setNotice(value)
        }
    }

    override fun setRecordingStatus(recordingStatus: InMeetingData.RecordMeetingData.RecordingStatus?) {
        control.updateRecordingStatus(recordingStatus)
    }

    override fun showRecordDialog(activity: Activity, delay: Long) {
        // Without a router the dialog request is ignored; the delay is passed through unchanged.
        if (router != null) {
            router.showRecordDialogAfterDelay(activity, delay)
        }
    }

    override fun setRequestDialogShowing(requestLocalRecordDialogShowing: Boolean) {
        control.applyRequestDialogShowing(requestLocalRecordDialogShowing)
    }

    override fun setNotifyFlags(
        hasLobbyNotify: Boolean?,
        hasHandUpNotify: Boolean?, hasReactionHandUpNotify: Boolean?, hasLocalRecordingRequestNotify: Boolean?,
    ) {
        if (router != null) {
            router.setNotifyFlags(hasLobbyNotify, hasHandUpNotify, hasReactionHandUpNotify, hasLocalRecordingRequestNotify)
        }
    }

    override fun isInBreakoutRoom(): Boolean {
        // Gives false when there is no router; otherwise gives the router's answer.
        return router != null && router.isInBreakoutRoom()
    }

    override fun isBreakoutRoomOpen(): Boolean {
        return router != null && router.isBreakoutRoomOpen()
    }

    override fun isRecordingSessionValid(): Boolean {
        // Each ?. step yields null when a link is missing, and comparing with true turns that null
        // into false, so only an active meeting presenter gives true.
        return meetingService?.getMeetingPresenter()?.isActive() == true
    }

    override fun isRecordingConfirmed(): Boolean {
        return control.isRecordingConfirmed()
    }

    override fun isRouterRecordActive(): Boolean {
        return router != null && router.isRouterRecordActive()
    }

    override fun isMeetingActive(): Boolean {
        // True only when the host helper reports the local user as host or co-host; a missing
        // service or helper gives false.
        return meetingService?.getHostHelper()?.isHostOrCoHostSelf() == true
    }

    override fun isSingleInstanceOpen(): Boolean {
        // Reads the single-instance flag from the meeting flags, with false when the service or
        // the flags are missing.
        return meetingService?.getMeetingFlags()?.isSingleInstanceOpen() == true
    }

    override fun isMeetMode(): Boolean {
        return meetingService?.getHostHelper()?.isMeetMode() == true
    }

    override fun sendRecordArgs(args: ComponentFactory) {
        // The factory is handed to meetingService only while an RTC context is present, even
        // though the context itself is not used here.
        if (meetingService != null && meetingService.getRtcContext() != null) {
            meetingService.setComponentFactory(args)
        }
    }

    override fun setRecording(value: Boolean) {
        control.setRecording(value)
    }

    override fun onDialogDismiss() {
        // Dialog dismissal is passed on only when a view control exists.
        if (viewControl != null) {
            viewControl.onDialogDismiss()
        }
    }

    override fun showUserDetail(activity: Activity?, byteviewUser: ByteviewUser?) {
        // Opens the detail page only when every input is present and the user is valid for the
        // current RTC context; any failed check makes the call do nothing.
        if (meetingService != null && meetingService.getRtcContext() != null && byteviewUser != null && MeetingUserUtil.isValidUser(meetingService.getRtcContext(), byteviewUser) && activity != null) {
            MeetingUserUtil.openUserDetail(activity, meetingService.getRtcContext(), byteviewUser)
        }
    }

    override fun getMeetingSource(): VideoChat.MeetingSource? {
        return if (meetingService != null) meetingService.getMeetingSource() else null
    }

    override fun isRecordAllowed(): Boolean {
        return control.canRecord()
    }

    override fun getParticipantRole(): ParticipantRole? {
        return meetingService.getParticipantRole()
    }

    override fun setRecordEnabled(value: Boolean) {
        control.setRecordingEnabled(value)
    }

    override fun onRecordingStarted() {
        if (viewControl != null) {
            viewControl.onRecordingStarted()
        }
    }

    override fun getSingleRemoteUser(): VideoChatUser? {
        // Null when either the service or its user service is absent.
        return if (meetingService != null && meetingService.getUserService() != null) meetingService.getUserService().getSingleRemoteUser() else null
    }

    override fun hasBreakoutRoom(): Boolean {
        return router != null && router.hasBreakoutRoom()
    }

    fun isServiceActive(): Boolean {
        // True while meetingService reports interpreting; false when there is no service.
        return meetingService != null && meetingService.isInterpreting()
    }

    override fun onMeetingStateChanged(isInMeeting: Boolean) {
        // Meeting state goes to MeetingStateUtil only when not interpreting, so a change that
        // arrives while interpretation runs is skipped.
        if (!isServiceActive()) {
            MeetingStateUtil.update(isInMeeting, meetingService)
        }
    }

    override fun isRecordingLocalOnly(): Boolean {
        return control.isRecordingLocalOnly()
    }

    override fun getMsgInfo(): VcMsgInfo? {
        return control.getMsgInfo()
    }

    override fun setRecordingFlag(value: Boolean) {
        control.applyRecordingFlag(value)
    }

    override fun onRecordPermissionRequested() {
        if (viewControl != null) {
            viewControl.onRecordPermissionRequested()
        }
    }

    override fun dismissRecordDialog() {
        if (viewControl != null) {
            viewControl.dismissRecordDialog()
        }
    }

    override fun canManageRecord(): Boolean {
        // Returns the host helper's call-mode flag, or false when the service or helper is
        // missing.
        return if (meetingService != null && meetingService.getHostHelper() != null) {
            meetingService.getHostHelper().isCallMode()
        } else false
    }

    override fun isRecordingAvailable(): Boolean {
        // Outside meet mode this is always false. In meet mode it needs both the secure-mode flag
        // and an active meeting presenter: for example, meet mode on, secure on and presenter
        // inactive gives false.
        return if (isMeetMode()) {
            meetingService?.getHostHelper()?.isSecureMode() == true &&
                meetingService?.getMeetingPresenter()?.isActive() == true
        } else {
            false
        }
    }

    override fun updateParticipants(participantList: MutableList<out Participant>?) {
        if (viewControl != null) {
            viewControl.updateParticipants(participantList)
        }
    }

    override fun isRecordingPermitted(): Boolean {
        return control.isRecordAvailable()
    }

    override fun isRecordEnabledInternal(): Boolean {
        // True only when the host helper reports the meeting as not secure.
        return meetingService?.getHostHelper()?.isMeetingNotSecure() == true
    }

    override fun isSingleParticipant(): Boolean {
        var ret = false
        val participants: List<Participant>? = meetingService?.getVideoChat()?.participants
        // Exactly one participant who also passes ParticipantUtil.isSingleUser gives true; a null
        // list, an empty list or two or more participants give false.
        if (participants != null && participants.size == 1 &&
            ParticipantUtil.isSingleUser(participants[0])) {
            ret = true
        }
        return ret
    }

    override fun isAudioMuted(): Boolean {
        var ret = false
        // With no call-me state the result stays false, so an unknown mute state reads as unmuted.
        val callMeState = meetingService?.getMeetingData()?.getCallMeState()
        if (callMeState != null) {
            ret = callMeState.isAudioMuted()
        }
        return ret
    }

    override fun showNotice(vcNotice: VCNotice) {
        if (viewControl != null) {
            viewControl.showNotice(vcNotice)
        }
    }

    override fun showDialog(dialogInterface: BaseDialogInterface?) {
        if (viewControl != null) {
            viewControl.showDialog(dialogInterface)
        }
    }

    override fun updateRecordingData(recordMeetingData: InMeetingData.RecordMeetingData?) {
        if (viewControl != null) {
            viewControl.updateRecordingData(recordMeetingData)
        }
    }

    override fun isRecordStateSynced(): Boolean {
        // Uses the host helper's no-host-supported flag; the elvis default makes a missing service
        // or helper read as false.
        return meetingService?.getHostHelper()?.isNoHostSupported() ?: false
    }

    override fun getMeetingNotice(): VCNotice? {
        return meetingService?.getMeetingData()?.getNotice()
    }

    override fun refreshRecordStatus() {
        if (viewControl != null) {
            viewControl.refreshRecordStatus()
        }
    }

    override fun switchTab(tabIndex: Int) {
        if (router != null) {
            router.switchTab(tabIndex)
        }
    }

    override fun showMyAi() {
        if (router != null) {
            router.showMyAi()
        }
    }

    override fun isViewShowing(): Boolean {
        // False when there is no view control.
        return viewControl != null && viewControl.isViewShowing()
    }

    override fun onDestroy() {
        // The base teardown runs first, then the listener added in init is removed so control
        // stops calling back into this presenter.
        super.onDestroy()
        control.removeRecordingListener(this)
    }

    override fun showRecordGuide() {
        if (router != null) {
            router.showRecordGuide()
        }
    }

    override fun getPanelRepo(): PanelRepo? {
        // Null when there is no router or when the router finds no bottom bar.
        return if (router != null) router.getPanelRepo() else null
    }

    override fun showRecordView(view: View?) {
        if (viewControl != null) {
            viewControl.showRecordView(view)
        }
    }

    override fun isRecordEnabled(): Boolean {
        return control.isRecordEnabled()
    }

    override fun muteAudioRecord(isAudioMute: Boolean, requestByHost: Boolean, autoMute: Boolean) {
        // The three mute flags pass to the router unchanged; with no router nothing is muted.
        if (router != null) {
            router.muteAudioRecord(isAudioMute, requestByHost, autoMute)
        }
    }

    override fun updateRecordState(
        recording: Boolean,
        hasRecorded: Boolean,
        status: InMeetingData.RecordMeetingData.RecordingStatus?
    ) {
        if (viewControl != null) {
            // Forwarded as-is to the view; nothing happens without a view control.
            viewControl.updateRecordState(recording, hasRecorded, status)
        }
    }
}
