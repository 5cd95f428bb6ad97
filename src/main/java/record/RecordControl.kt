package record

import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.LarkContext
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.InMeetingData.RecordMeetingData.RecordingStatus
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.meeting.module.mvp.BasePresenter2
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.module.record.InterpretationControl
import vcserver.MeetingServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The meeting's recording: the record data that the server pushes (the meeting's record events
 * reach it as the record control), the start and stop that the host or a co-host asks of the
 * server, and the recording listeners that hear it change.
 */
class RecordControl(meetingService: MeetingStateProvider) :
    MvpBasePresenter<InterpretationControl.InterpretationListener, BasePresenter2>(meetingService, null),
    com.ss.android.vc.meeting.module.RecordControl {
    private val listeners = CopyOnWriteArrayList<InterpretationControl.InterpretationListener>()
    private var recordData: InMeetingData.RecordMeetingData? = null
    private var recordDataCache: InMeetingData.RecordMeetingData? = null
    private var recording = false
    private var hasRecorded = false
    private var recordingEnabled = true
    private var requestDialogShowing = false
    private var msgInfo: VcMsgInfo? = null

    override fun getTAG(): String = "RecordControl"

    fun addRecordingListener(listener: InterpretationControl.InterpretationListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeRecordingListener(listener: InterpretationControl.InterpretationListener) {
        listeners.remove(listener)
    }

    /** The recording as the server pushes it; the listeners hear its state, and when it starts. */
    override fun updateRecordingData(data: InMeetingData.RecordMeetingData?) {
        recordDataCache = recordData
        recordData = data
        val status = data?.recordingStatus ?: RecordingStatus.NONE
        val started = status != RecordingStatus.NONE && !recording
        recording = status != RecordingStatus.NONE
        hasRecorded = hasRecorded || recording
        listeners.forEach {
            it.updateRecordState(recording, hasRecorded, status)
            if (started) it.onRecordingStarted()
        }
    }

    fun updateRecordData(value: InMeetingData.RecordMeetingData?) = updateRecordingData(value)

    fun updateRecordingStatus(status: RecordingStatus?) =
        updateRecordingData(InMeetingData.RecordMeetingData().apply { recordingStatus = status ?: RecordingStatus.NONE })

    fun getRecordData(): InMeetingData.RecordMeetingData? = recordData

    /** The record data before the last push. */
    fun getRecordDataCache(): InMeetingData.RecordMeetingData? = recordDataCache

    override fun getRecordingStatus(): RecordingStatus = recordData?.recordingStatus ?: RecordingStatus.NONE

    override fun isRecording(): Boolean = recording

    fun setRecording(value: Boolean) {
        recording = value
    }

    fun applyRecordingFlag(value: Boolean) = setRecording(value)

    /** The server says that it records. */
    fun isRecordingConfirmed(): Boolean = recordData?.recordingStatus == RecordingStatus.RECORDING

    /** Flagged as recording here while the server has pushed no record data. */
    fun isRecordingLocalOnly(): Boolean = recording && recordData == null

    fun applyRequestDialogShowing(showing: Boolean) {
        requestDialogShowing = showing
    }

    /** Meetings record; one-to-one calls don't. */
    fun isRecordAvailable(): Boolean = meetingService.meetingPresenter.isRecordingEnabled()

    fun isRecordEnabled(): Boolean = recordingEnabled

    override fun isEnableRecording(): Boolean = isRecordAvailable() && recordingEnabled

    fun setRecordingEnabled(enabled: Boolean) {
        recordingEnabled = enabled
    }

    /** The host or a co-host records a meeting whose recording is enabled. */
    fun canRecord(): Boolean = isRecordAvailable() && recordingEnabled && meetingService.hostHelper.isHostOrCoHostSelf

    override fun getMsgInfo(): VcMsgInfo? = msgInfo

    override fun clearStatus(reason: String?) {
        msgInfo = null
    }

    /**
     * Starts the recording through the meeting server, or stops it when it records; the server's
     * push then updates the state. One who may not record is told so (unless the request dialog
     * shows), and nothing is asked of the server.
     */
    override fun onRecordClick() {
        if (!canRecord()) {
            msgInfo = VcMsgInfo(VcMsgInfo.Type.TOAST, LarkContext.getApplication().getString(R.string.vc_record_host_only))
            if (!requestDialogShowing) listeners.forEach { it.onRecordPermissionRequested() }
            return
        }
        val data = MeetingServer.record(meetingService.meetingId, !recording)
        meetingService.rtcContext.meetingEventListeners.forEach { it.onRecordMeeting(data) }
    }
}
