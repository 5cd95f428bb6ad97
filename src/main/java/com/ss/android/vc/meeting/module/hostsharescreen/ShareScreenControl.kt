package com.ss.android.vc.meeting.module.hostsharescreen

import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import meetingstate.SharingController
import vcserver.MeetingServer

/**
 * The self's screen share: it shares while the server says the self is the screen's sharer; it may
 * share in a meeting whose permissions it holds. Starting and ending are told to the rest of the app
 * (the notifier) and to the presenter.
 */
class ShareScreenControl(meetingService: MeetingStateProvider, private val notifier: ShareScreenNotifier) :
    MvpBasePresenter<HostShareScreenControl.Callback, Any>(meetingService, null), HostShareScreenControl, SharingController.Listener {

    private var sharing = false

    override fun getTAG(): String = "ShareScreenControl"

    override fun onPresenterCreate() {
        meetingService.addInMeetingListener(this)
        refreshShareState()
    }

    override fun onDestroy() {
        meetingService.removeInMeetingListener(this)
        super.onDestroy()
    }

    override fun onInMeetingInfoUpdate(meetingInfo: VideoChatInMeetingInfo?) {
        ThreadUtils2.runOnUiThread(Runnable {
            val wasSharing = sharing
            refreshShareState()
            _getControlListener()?.onMeetingInfoChanged(meetingInfo)
            if (wasSharing != sharing) _getControlListener()?.onShareStateChanged()
        })
    }

    fun refreshShareState() {
        val nowSharing = meetingService.isHostShareScreen
        if (nowSharing == sharing) return
        sharing = nowSharing
        if (nowSharing) notifier.notifyStartShareScreen() else notifier.notifyStopShareScreen()
    }

    fun isShareReady(): Boolean = meetingService.isOnTheCall

    override fun isSharing(): Boolean = sharing

    override fun requestPermission(isChecked: Boolean, onPermission: (Boolean) -> Unit) {
        onPermission(isChecked && isShareReady() && meetingService.permissionControl.isEnabled())
    }

    /** The self's share ends: the meeting no longer has a shared screen. */
    override fun stopShare() {
        if (meetingService.isHostShareScreen) clearScreenShare()
        meetingService.sharingController.setSharing(false)
    }

    private fun clearScreenShare() = MeetingServer.shareScreen(meetingService.meetingData.getVideoChat().id, null)

    override fun releaseHostShare() = stopShare()

    /** The self leaves sharing its screen. */
    fun exitShare() = stopShare()

    /** The meeting's screen share ends: the self's, or anyone's when the self manages the meeting. */
    fun endShare() {
        if (meetingService.hostHelper.isHostOrCoHostSelf) clearScreenShare() else stopShare()
    }

}
