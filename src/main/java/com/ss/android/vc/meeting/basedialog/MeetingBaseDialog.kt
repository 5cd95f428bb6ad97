package com.ss.android.vc.meeting.basedialog

import android.app.Activity
import android.app.Dialog
import android.view.View

/**
 * A dialog of the meeting over its activity: its content view is made when it shows; the dialog
 * manager keeps it while it shows.
 */
abstract class MeetingBaseDialog(protected val activity: Activity) : BaseDialogInterface {
    private var dialog: Dialog? = null

    protected abstract fun createContentView(): View

    /** The window the dialog shows in; a full-screen dialog gives its own. */
    protected open fun createDialog(): Dialog = Dialog(activity)

    /** Called once the dialog is gone, however it was dismissed. */
    protected open fun onDismissed() {}

    override fun show(startTime: Long) {
        if (activity.isFinishing || activity.isDestroyed) return
        dialog?.dismiss()
        dialog = createDialog().apply {
            setContentView(createContentView())
            setOnDismissListener { BaseDialogManager.getInstance().remove(this@MeetingBaseDialog); onDismissed() }
            show()
        }
        BaseDialogManager.getInstance().add(this)
    }

    override fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    override fun isShowing(): Boolean = dialog?.isShowing == true

    fun getHostActivity(): Activity = activity
}
