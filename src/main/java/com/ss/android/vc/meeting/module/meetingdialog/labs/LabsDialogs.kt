/*
 * Builds the labs dialog for an activity.
 */
package com.ss.android.vc.meeting.module.meetingdialog.labs

import android.app.Activity
import com.ss.android.vc.meeting.basedialog.MeetingBaseDialog

/**
 * Makes the labs dialogs.
 */
object LabsDialogs {
    /**
     * A null activity yields null; otherwise each call makes a new LabsPadDialog.
     */
    @JvmStatic
    fun create(activity: Activity?, listener: LabsDialogListener): MeetingBaseDialog? = activity?.let { LabsPadDialog(it, listener) }
}
