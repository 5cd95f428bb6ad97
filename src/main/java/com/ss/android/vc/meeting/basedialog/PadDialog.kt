package com.ss.android.vc.meeting.basedialog

/**
 * A dialog that shows as a panel on a pad and as a dialog on a phone.
 */
interface PadDialog : BaseDialog {
    fun showDialog()
}
