/*
 * Keeps the recording status label, the toasts and a single record dialog in step with the
 * recording. updateRecordState and updateRecordingData store a status, and refreshRecordStatus
 * maps that status to the label's text and visibility. The dialog slot holds at most one dialog,
 * and the old one is dismissed before a new one shows. Destroying the presenter dismisses the
 * dialog and hides the label.
 */
package com.ss.android.vc.meeting.module.record

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.InMeetingData.RecordMeetingData.RecordingStatus
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.meeting.basedialog.BaseDialogInterface
import com.ss.android.vc.meeting.module.mvp.ViewControl
import record.RecordView
import viewhost.MeetingViewHost

/**
 * The recording on the meeting screen: "Recording" or "Recording paused" at its top while the
 * meeting records, a notice when it starts, and the record dialog that the module shows.
 */
class RecordViewControl(host: MeetingViewHost) : ViewControl<RecordView.RecordViewCallback> {
    private val view: TextView = host.rootView.findViewById(R.id.vc_meeting_record_status)
    private var callback: RecordView.RecordViewCallback? = null
    private var status = RecordingStatus.NONE
    private var dialog: BaseDialogInterface? = null

    override fun setViewDependency(viewDependency: RecordView.RecordViewCallback?) { callback = viewDependency }
    override fun onPresenterCreate() = refreshRecordStatus()
    override fun onPresenterDestroy() {
        dismissRecordDialog()
        view.visibility = View.GONE
    }

    fun updateRecordState(recording: Boolean, hasRecorded: Boolean, status: RecordingStatus?) {
        // A stopped recording always gives NONE, and so does a running one with a null status. For
        // example, recording=true with status=null gives NONE, and the label stays hidden.
        this.status = if (recording) status ?: RecordingStatus.NONE else RecordingStatus.NONE
        refreshRecordStatus()
    }

    fun updateRecordingData(recordMeetingData: InMeetingData.RecordMeetingData?) =
        updateRecordState(recordMeetingData != null, false, recordMeetingData?.recordingStatus)

    fun refreshRecordStatus() {
        // For any status other than RECORDING or PAUSED the text is left unchanged, and only NONE
        // hides the label.
        when (status) {
            RecordingStatus.RECORDING -> view.setText(R.string.vc_record_recording)
            RecordingStatus.PAUSED -> view.setText(R.string.vc_record_paused)
            else -> {}
        }
        view.visibility = if (status == RecordingStatus.NONE) View.GONE else View.VISIBLE
    }

    fun isViewShowing(): Boolean = view.visibility == View.VISIBLE

    fun onRecordingStarted() = toast(view.context.getString(R.string.vc_record_started))

    /** One who may not record asked to: the control's message says why. */
    fun onRecordPermissionRequested() = toast((callback as? InterpretationControl.InterpretationListener)?.getMsgInfo()?.message)

    fun showNotice(vcNotice: VCNotice) = toast(vcNotice.message)

    /**
     * The label is redrawn from the stored status whatever the participant list holds.
     */
    fun updateParticipants(participantList: MutableList<out Participant>?) = refreshRecordStatus()

    /**
     * Acts on the view passed in, not on the status label; null does nothing.
     */
    fun showRecordView(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun showDialog(dialogInterface: BaseDialogInterface?) {
        dismissRecordDialog()
        // The new dialog is shown with the current time in milliseconds. A null argument leaves
        // the slot empty once the old dialog is dismissed.
        dialog = dialogInterface?.also { it.show(System.currentTimeMillis()) }
    }

    fun dismissRecordDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Only clears the reference, for a dialog that has already closed itself, so dismiss is not
     * called on it again.
     */
    fun onDialogDismiss() {
        dialog = null
    }

    private fun toast(text: String?) {
        // Null or empty text shows no toast, so a missing notice or message passes silently.
        if (!text.isNullOrEmpty()) Toast.makeText(view.context, text, Toast.LENGTH_SHORT).show()
    }
}
