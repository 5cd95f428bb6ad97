package com.ss.android.vc.meeting.module.meetingdialog.sip

import android.app.Activity
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.basedialog.BaseDialog
import com.ss.android.vc.meeting.basedialog.MessageDialog

/**
 * Makes the SIP dialog: what a meeting room dials to join, the meeting's number and password.
 */
object SipDialogs {
    @JvmStatic
    fun create(activity: Activity?, view: SipDialogView?): BaseDialog? {
        if (activity == null || view == null) return null
        return MessageDialog(activity, listOfNotNull(
            activity.getString(R.string.vc_details_number, view.getMeetNumber() ?: view.getCreatingId()),
            view.getPassword()?.takeIf { it.isNotEmpty() }?.let { activity.getString(R.string.vc_details_password, it) }
        ))
    }
}
