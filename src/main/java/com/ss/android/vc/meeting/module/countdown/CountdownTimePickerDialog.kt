/*
 * Hosts the countdown time picker in a half-screen dialog that is not full screen and ignores taps
 * outside it. createContentView builds a CalcScrollPosConf and keeps it so that later orientation
 * changes can be forwarded to it; changes that arrive before it exists are dropped. Showing
 * repaints the status and navigation bars with the base background, and dismissal restores the
 * status bar and reports the operation as handled.
 */
package com.ss.android.vc.meeting.module.countdown

import android.app.Activity
import android.view.View
import com.ss.android.lark.app.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.common.utils.VCDeviceUtils
import com.ss.android.vc.common.utils.VCStatusBarUtils
import com.ss.android.vc.framework.ui.immersed.MeetingOperation
import com.ss.android.vc.framework.ui.immersed.MeetingOperationReporter
import com.ss.android.vc.meeting.basedialog.HalfScreen.BaseHalfScreenDialog
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.mvpBase.MvpBaseView2
import meeting.events.MeetingSession

class CountdownTimePickerDialog(activity: Activity?, meeting: MeetingSession?) :
    BaseHalfScreenDialog<MvpBaseView2, MeetingMvpView>(activity, meeting) {

    override fun isCancelOnTouchOutside(): Boolean {
        return false
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    private var contentView: CalcScrollPosConf? = null

    override fun getYOffset(): Int {
        // In landscape the dialog is offset to center a 420dp-tall area; for example, a 1080px
        // screen at density 2 gives (1080 - 840) / 2 = 120px. Portrait uses 0.
        return if (isLandscape()) (VCDeviceUtils.getScreenHeight() - ColorUtils2.dp2px(420)) / 2 else 0
    }

    override fun onOrientationChanged(isLandscape: Boolean) {
        contentView?.onOrientationChanged(isLandscape)
    }

    override fun getDialogName(): String = "countdown_time_picker"

    override fun onDialogDismiss() {
        super.onDialogDismiss()
        VCStatusBarUtils.restoreStatusBarColor(activity)
        MeetingOperationReporter.report(MeetingOperation.Handled, "CountDownTimePickerDialog onDialogDismiss")
    }

    override fun showWithTimestamp(startTimeStamp: Long) {
        super.showWithTimestamp(startTimeStamp)
        // Calls show() so that the bar colouring also applies on this path.
        show()
    }

    override fun show() {
        super.show()
        setNavigationBarColor(R.color.bg_base)
        VCStatusBarUtils.setStatusBarColor(activity, R.color.bg_base)
    }

    override fun createContentView(activity: Activity?): View? {
        contentView = CalcScrollPosConf(activity, meeting, this)
        return contentView?.getView()
    }
}
