package com.ss.android.vc.meeting.basedialog.HalfScreen

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.ss.android.vc.common.utils.ColorUtils2
import meeting.events.MeetingSession

/**
 * A dialog of the meeting at the bottom of its activity (the whole screen when the dialog says so),
 * its content made by the dialog when it shows, moved up by the dialog's offset.
 */
abstract class BaseHalfScreenDialog<V, D>(val activity: Activity?, val meeting: MeetingSession?) {
    private var dialog: Dialog? = null

    protected abstract fun createContentView(activity: Activity?): View?

    abstract fun getDialogName(): String

    open fun isCancelOnTouchOutside(): Boolean = true

    open fun isFullScreen(): Boolean = false

    open fun getYOffset(): Int = 0

    open fun onOrientationChanged(isLandscape: Boolean) {}

    open fun onDialogDismiss() {}

    fun isLandscape(): Boolean = activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun isShowing(): Boolean = dialog?.isShowing == true

    open fun show() {
        val activity = activity ?: return
        if (isShowing() || !ColorUtils2.isActivityAvailable(activity)) return
        val content = createContentView(activity) ?: return
        dialog = Dialog(activity).apply {
            setContentView(content)
            setCanceledOnTouchOutside(isCancelOnTouchOutside())
            window?.let {
                it.setGravity(Gravity.BOTTOM)
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, if (isFullScreen()) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)
                it.attributes = it.attributes.apply { y = getYOffset() }
            }
            setOnDismissListener {
                dialog = null
                onDialogDismiss()
            }
            show()
        }
    }

    /** Shows the dialog for an action that started at the given time. */
    open fun showWithTimestamp(startTimeStamp: Long) = show()

    fun dismiss() {
        dialog?.dismiss()
    }

    fun setNavigationBarColor(colorRes: Int) {
        dialog?.window?.navigationBarColor = ColorUtils2.getColor(colorRes)
    }
}
