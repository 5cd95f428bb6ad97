/*
 * Declares the view side of the recording MVP group together with two callback contracts.
 * RecordViewCallback extends MvpListener and is implemented by RecordPresenter.
 * RecordRequestListener receives whether recording requests are allowed. The outer interface
 * covers recording-state queries, notice and dialog display, participant and record data updates,
 * and listener registration.
 */
package record

import android.view.View
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.meeting.basedialog.BaseDialogInterface
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

interface RecordView : MvpBaseView {

    /**
     * Single-method contract passed to registerNetworkListener and unregisterNetworkListener.
     */
    interface RecordRequestListener {

        fun setAllowRequestRecord(allowRequestRecord: Boolean)
    }

    interface RecordViewCallback : MvpListener {

        /**
         * Carries the recording flag, whether anything has been recorded, and an optional status
         * in one call.
         */
        fun updateRecordState(
            recording: Boolean,
            hasRecorded: Boolean,
            status: InMeetingData.RecordMeetingData.RecordingStatus?
        )

        fun updateRecordingData(recordMeetingData: InMeetingData.RecordMeetingData?)

        fun showRecordView(view: View?)

        fun setNotifyFlags(
            hasLobbyNotify: Boolean?,
            hasHandUpNotify: Boolean?,
            hasReactionHandUpNotify: Boolean?,
            hasLocalRecordingRequestNotify: Boolean?
        )

        fun onRecordingStarted()

        fun onRecordPermissionRequested()

        fun updateParticipants(participantList: MutableList<out Participant>?)

        fun showNotice(vcNotice: VCNotice)

        fun onDialogDismiss()

        fun isViewShowing(): Boolean

        fun refreshRecordStatus()

        fun dismissRecordDialog()

        fun showDialog(dialogInterface: BaseDialogInterface?)
    }

    fun isRecording(): Boolean

    fun onRecordingStarted()

    fun refreshRecordStatus()

    fun isRecordPanelShowing(): Boolean

    /**
     * Accepts a nullable listener, while unregistration requires a non-null one.
     */
    fun registerNetworkListener(listener: RecordRequestListener?)

    fun unregisterNetworkListener(listener: RecordRequestListener)

    fun isViewShowing(): Boolean

    fun canRecord(): Boolean

    fun isRecordAvailable(): Boolean

    fun setRecordingEnabled(status: Boolean)

    fun showNotice(vcNotice: VCNotice?)

    fun showDialog(dialogInterface: BaseDialogInterface?)

    fun dismissRecordDialog()

    fun getMsgInfo(): VcMsgInfo?

    fun getRecordingStatus(): InMeetingData.RecordMeetingData.RecordingStatus?

    fun updateRecordingData(recordMeetingData: InMeetingData.RecordMeetingData?)

    /**
     * Takes a non-null list, unlike the callback's updateParticipants, which accepts null.
     */
    fun updateParticipants(participantList: MutableList<out Participant>)

    fun showRecordView(view: View?)
}
