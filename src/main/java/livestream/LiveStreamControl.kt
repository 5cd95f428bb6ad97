package livestream

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.LiveMeetingControl
import com.ss.android.vc.meeting.module.livestream.HostReceiveLivingRequestData
import com.ss.android.vc.meeting.module.mvp.BasePresenter2
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import liveinfo.LiveInfo
import livestatus.LiveSettings
import livestatus.LiveStatusInfo
import vcserver.MeetingServer

/**
 * The meeting's live stream: the status that the server pushes (the meeting's live events reach it
 * as the live meeting control), the host's own living and requesting flags and live settings.
 */
class LiveStreamControl(meetingService: MeetingStateProvider) :
    MvpBasePresenter<LiveStreamView.LiveStreamViewListener, BasePresenter2>(meetingService, null), LiveMeetingControl {
    private var liveStatusInfo: LiveStatusInfo? = null
    private var liveInfo: LiveInfo? = null
    private var receiveLivingRequestData: HostReceiveLivingRequestData? = null
    private var hostLiving = false
    private var requesting = false
    private val liveSettings = LiveSettings()

    override fun getTAG(): String = "LiveStreamControl"

    override fun onLiveMeeting(data: InMeetingData.LiveMeetingData?) {
        liveStatusInfo = LiveStatusInfo(data?.isLiving == true)
        _getControlListener()?.onLiveMeeting(data)
    }

    override fun isLiving(): Boolean = liveStatusInfo?.isLiving == true

    fun getLiveStatusInfo(): LiveStatusInfo? = liveStatusInfo

    fun getLiveMeetingInfo(): LiveInfo? = liveInfo

    fun getReceiveLivingRequestData(): HostReceiveLivingRequestData? = receiveLivingRequestData

    fun setHostLiving(hostLiving: Boolean) {
        this.hostLiving = hostLiving
    }

    /** Started by the host here, or living as the server says. */
    fun isLiveStarted(): Boolean = hostLiving || isLiving()

    fun getLiveSettings(): LiveSettings = liveSettings

    fun setRequesting(requesting: Boolean) {
        this.requesting = requesting
    }

    /** Asks the meeting server to start or stop the live; the live state comes back as its push. */
    fun requestLive(start: Boolean) = MeetingServer.live(meetingService.meetingId, start)

    /** Meetings stream live; one-to-one calls don't. */
    fun isLiveSupported(): Boolean = meetingService?.type == VideoChat.Type.MEET
}
