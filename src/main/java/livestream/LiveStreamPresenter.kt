/*
 * Routes live-streaming callbacks from the meeting views to three collaborators: queries and
 * changes of live state go to control (often through its meetingService), UI updates go to
 * viewControl, and meeting-wide status updates go to router. Because viewControl and router are
 * nullable, UI and status calls do nothing when either is absent, and nullable Boolean queries
 * return null rather than false. The presenter keeps no state of its own beyond its log tag; every
 * answer is read from a collaborator each time it is asked.
 */
package livestream

import android.app.Activity
import android.view.View

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.livestream.LiveExtraInfo
import com.ss.android.vc.entity.request.VideoChatLiveActionEntityRequest.Action
import com.ss.android.vc.meeting.basedialog.BaseDialog
import com.ss.android.vc.meeting.module.livestream.HostReceiveLivingRequestData
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.setting.settingdialog.SettingDialog

import meeting.events.MeetingSession

import livestatus.LiveSettings
import livestatus.LiveStatusInfo
import liveinfo.LiveInfo
import liveinfo.MsgWithUrlInfo

/**
 * Implements both HostLiveView.HostLiveViewListener and LiveStreamView.LiveStreamViewListener, so
 * a single instance can be registered as the listener on both views and answer their calls from
 * the same control, view and router.
 */
class LiveStreamPresenter(
    control: LiveStreamControl,
    viewControl: LiveStreamView?,
    router: LiveStreamRouter?
) : MvpPresenter<LiveStreamControl, LiveStreamView, LiveStreamRouter>(control, viewControl, router),
    HostLiveView.HostLiveViewListener, LiveStreamView.LiveStreamViewListener {
    private val TAG = "LiveStreamPresenter"


    override fun resetLiveState() {
        viewControl?.resetLiveState();
    }

    /**
     * Returns null rather than false when no router is attached, so callers face three outcomes;
     * otherwise it reports whether the live control says the meeting is living.
     */
    override fun isLiveEnabled(): Boolean? {
        return router?.isMeetingLive();
    }

    override fun hideLoading() {
        viewControl?.hideLoading()
    }

    override fun isHostRequesting(): Boolean {
        return control.meetingService?.type == VideoChat.Type.MEET;
    }

    override fun setLiving(isLiving: Boolean) {
        // The router both flips the status bar's living flag and refreshes the Living item of the
        // status panel, so one call keeps both displays in step.
        router?.updateLivingStatus(isLiving);
    }

    override fun updateCount(count: Int) {
        // Like setLiving, this updates the status bar first (audience count) and then refreshes
        // the same Living panel item.
        router?.updateViewerCount(count);
    }

    override fun isLiveFinished(): Boolean {
        return control.meetingService?.hostHelper?.isSecureMode ?: false;
    }

    override fun onJoinResult(isSuccess: Boolean) {
        viewControl?.onJoinResult(isSuccess);
    }

    override fun getLiveStatusInfo(): LiveStatusInfo? {
        return control.getLiveStatusInfo()
    }

    override fun isAutoStart(): Boolean {
        return meetingService.meetingPresenter.isAutoStart()
    }

    override fun isHostMuted(): Boolean? {
        return viewControl?.isHostMuted();
    }

    override fun showDialog(dialog: BaseDialog?, activity: Activity?) {
        viewControl?.showDialog(dialog, activity);
    }

    override fun isRecording(): Boolean? {
        // Yields null when control, its meetingService or that service's meetingPresenter is
        // missing, so null means "unknown" rather than "not recording".
        return control?.meetingService?.meetingPresenter?.isRecording();
    }

    override fun getLiveMeetingInfo(): LiveInfo? {
        return control.getLiveMeetingInfo()
    }

    override fun getReceiveLivingRequestData(): HostReceiveLivingRequestData? {
        return control.getReceiveLivingRequestData()
    }

    override fun getLiveAccount(): MeetingSession? {
        // Hands back the meeting service's rtcContext typed as MeetingSession; null when no
        // meeting service exists.
        return control.meetingService?.rtcContext
    }

    override fun setHostLiving(isHostLiving: Boolean) {
        control.setHostLiving(isHostLiving)
    }

    override fun dismissDialog() {
        viewControl?.dismissDialog();
    }

    override fun showLiveMeeting(liveMeetingData: InMeetingData.LiveMeetingData) {
        viewControl?.showLiveMeeting(liveMeetingData);
    }

    override fun isLiveStarted(): Boolean {
        return control.isLiveStarted()
    }

    override fun getTAG(): String {
        return TAG
    }

    override fun bindView(view: View?) {
        viewControl?.bindView(view);
    }

    override fun getLiveSettings(): LiveSettings {
        return control.getLiveSettings();
    }

    override fun onLiveStopped() {
        viewControl?.onLiveStopped();
    }

    override fun setRequesting(isRequesting: Boolean) {
        control.setRequesting(isRequesting);
    }

    override fun onLiveMeeting(liveMeetingData: InMeetingData.LiveMeetingData?) {
        viewControl?.onLiveMeeting(liveMeetingData)
    }

    override fun onMeetingUpgrade(upgradeType: VideoChat.Type?) {
        viewControl?.onMeetingUpgrade(upgradeType)
    }

    override fun showLiveActionDialog(activity: Activity, data: MsgWithUrlInfo?, listener: SettingDialog.OnStatusChangedListener, action: Action): BaseDialog? {
        // Returns null when no view is bound, in which case no dialog is shown and the listener is
        // never called.
        return viewControl?.showLiveActionDialog(activity, data, listener, action)
    }

    override fun canHandleRequest(participant: ByteviewUser?): Boolean {
        // Falls back to false when the meeting service or its hostHelper is missing, so a request
        // is only handled for a participant the host helper reports as present.
        return control.meetingService?.hostHelper?.isParticipantPresent(participant) ?: false;
    }

    override fun isLiveSupported(): Boolean {
        return control.isLiveSupported()
    }

    override fun setLiveExtraInfo(extraInfo: LiveExtraInfo?) {
        viewControl?.setLiveExtraInfo(extraInfo)
    }

    override fun setLiveInfo(liveInfo: LiveInfo?) {
        viewControl?.setLiveInfo(liveInfo)
    }

}
