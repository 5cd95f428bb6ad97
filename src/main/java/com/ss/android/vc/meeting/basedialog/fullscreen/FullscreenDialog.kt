package com.ss.android.vc.meeting.basedialog.fullscreen

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import com.ss.android.lark.log.Log
import com.ss.android.vc.meeting.basedialog.MeetingBaseDialog
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.mvpBase.MvpBaseView2

/**
 * A meeting dialog over the whole screen, with the status bar coloured while it shows. [P] is the
 * view dependency that the dialog's content calls back; asked to show at a time, it records the
 * time and the subclass shows itself.
 */
abstract class FullscreenDialog<V : MvpBaseView2, P : MeetingMvpView>(
    activity: Activity?, protected val rootView: FrameLayout?, protected val dialogDependency: P?, private var animated: Boolean
) : MeetingBaseDialog(requireNotNull(activity)) {
    var showTimeStamp = 0L
        private set

    abstract fun getName(): String

    /** Colours the status bar as the dialog's base while it shows. */
    open fun applyBaseStatusBar() {}

    /** The dialog was dismissed. */
    open fun onDismiss() {}

    /** The dialog left the screen: put back what showing changed. */
    open fun onHide() {}

    open fun onShowAt(timeStamp: Long) {
        showTimeStamp = timeStamp
        Log.i("FullscreenDialog", "${getName()} show at $timeStamp")
    }

    override fun show(startTime: Long) = onShowAt(startTime)

    open fun show() {
        super.show(showTimeStamp)
        if (isShowing()) applyBaseStatusBar()
    }

    fun setAnimated(animated: Boolean) {
        this.animated = animated
    }

    protected open fun createContentView(activity: Activity?): View? = null

    override fun createContentView(): View = createContentView(activity) ?: View(activity)

    override fun createDialog(): Dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen).apply {
        if (!animated) window?.setWindowAnimations(0)
    }

    override fun onDismissed() {
        onHide()
        onDismiss()
    }

    fun setStatusBarColor(color: Int) {
        activity.window.statusBarColor = color
    }

    /** -1 means no colour was saved: the status bar is left as it is. */
    fun restoreStatusBarColor(color: Int) {
        if (color != -1) activity.window.statusBarColor = color
    }
}
