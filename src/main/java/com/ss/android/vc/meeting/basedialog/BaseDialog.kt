package com.ss.android.vc.meeting.basedialog

/**
 * A dialog of the meeting: shown with the time it was asked for, dismissed, and told whether it
 * shows.
 */
interface BaseDialog {
    fun show(startTime: Long)

    fun dismiss()

    fun isShowing(): Boolean
}
