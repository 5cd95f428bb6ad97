package com.ss.android.vc.meeting.module.transcribe.status

import callback.HandsUpCallback
import com.ss.android.lark.pb.videochat.MeetingTranscriptResponse
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.meeting.module.TranscribeStatusControl
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import java.util.concurrent.CopyOnWriteArrayList
import vcserver.MeetingServer

/**
 * The transcription's control: keeps the meeting's last transcription status as the server pushes
 * it, and tells its listeners of each push. The host or a co-host turns the transcription on or off;
 * the status that follows comes back as the meeting server's push.
 */
class IconAdapterHost(meetingService: MeetingStateProvider) :
    MvpBasePresenter<TranscribeStatusView.TranscribeStatusViewControl, Any>(meetingService, null), TranscribeStatusControl {
    private val listeners = CopyOnWriteArrayList<TranscribeStatusView.TranscribeStatusViewControl>()
    private var data: InMeetingData.TranscribeStatusData? = null
    private var enabled = true
    private var muted = false

    override fun getTAG(): String = "TranscribeStatusControl"

    fun addTranscribeStatusListener(listener: TranscribeStatusView.TranscribeStatusViewControl) {
        listeners.addIfAbsent(listener)
    }

    fun removeTranscribeStatusListener(listener: TranscribeStatusView.TranscribeStatusViewControl) {
        listeners.remove(listener)
    }

    /** The server's push of the meeting's transcription status. */
    override fun setTranscribeData(data: InMeetingData.TranscribeStatusData?) {
        this.data = data ?: return
        listeners.forEach { it.showTranscribeData(data) }
    }

    fun setTranscribeStatusData(data: InMeetingData.TranscribeStatusData?) {
        this.data = data
    }

    fun getTranscribeData(): InMeetingData.TranscribeStatusData? = data

    private val status get() = data?.status ?: InMeetingData.TranscribeStatusData.Status.NONE

    fun isTranscribing(): Boolean = status == InMeetingData.TranscribeStatusData.Status.TRANSCRIBING

    fun isTranscribePaused(): Boolean = status == InMeetingData.TranscribeStatusData.Status.PAUSED

    fun isTranscribeStarted(): Boolean = status != InMeetingData.TranscribeStatusData.Status.NONE

    /** Ended: a transcription ran in this meeting and stands at none now. */
    fun isTranscribeEnded(): Boolean = data != null && !isTranscribeStarted()

    fun isTranscribeAvailable(): Boolean = enabled

    fun isTranscribeSettingEnabled(): Boolean = enabled && isTranscribeStarted()

    /** Only the host or a co-host turns the transcription, while it is enabled. */
    fun isTranscribeAllowed(): Boolean = enabled && meetingService.hostHelper.isHostOrCoHostSelf

    fun setTranscribeEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setTranscribeMuted(muted: Boolean) {
        this.muted = muted
    }

    /** No message comes with the transcription's status. */
    fun getMeetingInfo(): VcMsgInfo? = null

    /** Asks the meeting server to turn the transcription; its status comes back as the server's push. */
    fun setTranscribeState(isOpenTranscribe: Boolean) = MeetingServer.transcribe(meetingService.meetingId, isOpenTranscribe)

    fun fetchTranscribeInfo(callback: HandsUpCallback<MeetingTranscriptResponse>) {
        callback.onSuccess(MeetingTranscriptResponse(isTranscribing()))
    }
}
