/*
 * Turns CountdownControl's callbacks into screen updates. Each duration update goes both to the
 * view's time text and to the router's status-panel strip; a RUNNING option dialog only marks the
 * view as reminded, finishing shows time's up, and reset hides the view and clears the strip with
 * 0. The picker opens only for those the control finds operable, and it is kept so
 * hideDurationPicker can dismiss it.
 */
package com.ss.android.vc.meeting.module.countdown

import android.view.View
import com.ss.android.vc.meeting.module.mvp.MvpPresenter

/**
 * The countdown module: its control's timer shown on the meeting screen and on the status panel's
 * strip, and the picker in which the host sets it.
 */
class CountdownPresenter(control: CountdownControl, viewControl: CountdownViewControl, router: CountdownDialogControl) :
    MvpPresenter<CountdownControl, CountdownViewControl, CountdownDialogControl>(control, viewControl, router), CountdownContract.CountdownContractView {
    private var picker: CountdownTimePickerDialog? = null

    override fun getTAG(): String = "CountdownPresenter"

    override fun showOptionDialog(status: CountDownDialogUtils.CountdownStatus?, mobileLandscape: Boolean?) {
        // Only the RUNNING status is handled; the others are ignored here.
        if (status == CountDownDialogUtils.CountdownStatus.RUNNING) viewControl.showReminder()
    }

    override fun showDurationPicker() {
        if (!control.isOperable()) return
        router.showCountdownPicker()
        picker = CountdownTimePickerDialog(viewControl.activity, control.meetingService.meetingSession).also { it.show() }
    }

    override fun hideDurationPicker() { picker?.dismiss() }
    override fun updateDuration(duration: Long?) {
        viewControl.showRemaining(duration ?: 0)
        // A null duration is shown as 0 on both the screen and the strip.
        router.showOnStatusPanel(duration ?: 0)
    }
    override fun setContentView(view: View?) {}
    override fun updateOperateState(canOperate: Boolean?, isRunning: Boolean?) {}
    /**
     * A text summary of the reminder and sound settings, with null printed as "null".
     */
    override fun getSetting(): String = "remind=${control.getRemindTime()} sound=${control.isSoundEnabled()}"
    override fun onFloatWindowChanged(showFloatWindow: Boolean?) {}
    override fun canOperateCountdown(): Boolean = control.isOperable()
    override fun onStartTimer() {}
    override fun onStopTimer() {}
    override fun onCountdownFinished() = viewControl.showTimeUp()
    override fun onResetCountdown() {
        viewControl.hide()
        router.showOnStatusPanel(0)
    }
}
