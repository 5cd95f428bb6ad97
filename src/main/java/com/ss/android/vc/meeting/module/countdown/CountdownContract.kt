/*
 * Declares the countdown feature's two sides as interfaces only. CountdownContract lists the
 * operations on countdown state: meeting countdown info, duration and reminder settings, timer
 * start, stop and reset, pad position, and dialog dismissal. The nested CountdownContractView
 * lists what the other side must offer back, such as the option and duration-picker dialogs,
 * operate-state updates and timer lifecycle callbacks. No behavior lives here, so each implementer
 * decides call order and how to handle the many nullable parameters and results.
 */
package com.ss.android.vc.meeting.module.countdown

import android.view.View
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.meeting.module.countdown.pad.PadCountdown
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

interface CountdownContract : MvpBaseView {

    fun setCountDownInfo(countDownInfo: InMeetingData.CountDownInfo?)
    fun setShowFloatWindow(showFloatWindow: Boolean?)
    fun dismissCountdown()
    fun getDurationMillis(): Long
    fun getCountDownInfo(): InMeetingData.CountDownInfo?
    fun setDuration(duration: Long?)

    fun isTimeUp(): Boolean
    fun setRemindDuration(duration: Long?)
    fun isReminderEnabled(): Boolean?
    fun isSoundEnabled(): Boolean?
    fun setContentView(view: View?)
    fun startTimer()
    fun getRemindTime(): Long?

    fun stopTimer()
    fun resetCountdown()
    /**
     * Duration is required, while sound and reminder time are nullable, so a caller can pass null
     * for either.
     */
    fun startCountdown(duration: Long, playSound: Boolean?, remindTime: Long?)
    fun getRemainingTime(): Long
    fun isOperable(): Boolean?
    fun isCountdownStarted(): Boolean?
    fun dismissDialog()
    fun setPadPosition(padPosition: PadCountdown.PadPosition?)
    fun getPadPosition(): PadCountdown.PadPosition?
    fun onCountdownEnd()
    fun onCountdownStart()

    interface CountdownContractView : MvpListener {
        fun showOptionDialog(
            status: CountDownDialogUtils.CountdownStatus?,
            mobileLandscape: Boolean? = null
        )

        fun showDurationPicker()
        fun hideDurationPicker()
        fun updateDuration(duration: Long?)
        fun setContentView(view: View?)
        fun updateOperateState(canOperate: Boolean?, isRunning: Boolean?)
        fun getSetting(): String
        fun onFloatWindowChanged(showFloatWindow: Boolean?)
        fun canOperateCountdown(): Boolean?
        fun onStartTimer()
        fun onStopTimer()
        fun onCountdownFinished()
        fun onResetCountdown()
    }
}
