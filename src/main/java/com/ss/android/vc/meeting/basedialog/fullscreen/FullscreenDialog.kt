package com.ss.android.vc.meeting.basedialog.fullscreen

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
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
    /** The form that also names the view whose dialog this is; the dialog keeps only its dependency. */
    constructor(activity: Activity?, rootView: FrameLayout?, animated: Boolean, view: V?, dialogDependency: P?) : this(activity, rootView, dialogDependency, animated)

    var showTimeStamp = 0L
        private set

    /** The content made ahead of showing by [setupView], shown in place of a new one. */
    private var preparedView: View? = null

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

    protected open fun createContentView(activity: Activity): View? = null

    /** Makes the content now, so that it can be updated before the dialog shows. */
    fun setupView(activity: Activity) {
        preparedView = createContentView(activity)
    }

    /** Back pressed while the dialog shows: true when the dialog handled it. */
    open fun onBackPressed(): Boolean = false

    open fun isOutsideDismissible(): Boolean = true

    override fun createContentView(): View =
        preparedView?.apply { (parent as? ViewGroup)?.removeView(this) } ?: createContentView(activity) ?: View(activity)

    override fun createDialog(): Dialog = object : Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen) {
        @Deprecated("Deprecated in Java")
        override fun onBackPressed() {
            if (!this@FullscreenDialog.onBackPressed()) super.onBackPressed()
        }
    }.apply {
        if (!animated) window?.setWindowAnimations(0)
        if (!isOutsideDismissible()) setCanceledOnTouchOutside(false)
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
