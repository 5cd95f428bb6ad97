/*
 * Keeps the meeting's countdown state and its one-second timer on the main thread. The host's
 * startCountdown and dismissCountdown only ask the server; the countdown actually starts, prolongs
 * or closes when the server's push reaches setCountDownInfo, so all participants run from the same
 * push. Remaining time is measured against elapsedRealtime from that push, and each tick sends the
 * time left to the presenter, raises the reminder once and ends the countdown at zero.
 * resetCountdown returns it to not started.
 */
package com.ss.android.vc.meeting.module.countdown

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.meeting.module.CountDownControl
import com.ss.android.vc.meeting.module.countdown.pad.PadCountdown
import com.ss.android.vc.meeting.module.mvp.BasePresenter2
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import vcserver.MeetingServer

/**
 * The meeting's countdown: the host sets it (a duration, with or without sound and a reminder some
 * time before the end), the server's countdown pushes set, prolong or close it (the host's start
 * and stop reaching everyone as the server's set and close), and while it runs a
 * one-second timer tells the presenter how long is left, reminds it once and ends it.
 */
class CountdownControl(meetingService: MeetingStateProvider) :
    MvpBasePresenter<CountdownContract.CountdownContractView, BasePresenter2>(meetingService, null), CountdownContract, CountDownControl {
    /**
     * Ticks and their removal both go through this main-thread handler, so removeCallbacks
     * reliably cancels a pending tick.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var info: InMeetingData.CountDownInfo? = null
    private var duration = 0L
    /**
     * End on the elapsedRealtime clock, so changes to the wall clock after a push do not move the
     * countdown.
     */
    private var endAt = 0L
    private var remindDuration: Long? = null
    private var playSound: Boolean? = null
    private var started = false
    private var reminded = false
    private var floatWindow: Boolean? = null
    private var padPosition: PadCountdown.PadPosition? = null
    private var contentView: View? = null
    private val tick = object : Runnable {
        override fun run() = onTick()
    }

    override fun getTAG(): String = "CountdownControl"

    override fun onDestroy() {
        stopTimer()
        super.onDestroy()
    }

    /** The server's countdown push (the meeting session's countdown event), with its end as epoch millis. */
    override fun setCountDownInfo(countDownInfo: InMeetingData.CountDownInfo?) {
        // A null push is ignored and leaves the last info in place; any other push is stored
        // before its action is handled.
        info = countDownInfo ?: return
        when (countDownInfo.action) {
            InMeetingData.CountDownInfo.Action.CLOSE -> resetCountdown()
            else -> {
                // The server's epoch end minus the local wall clock, clamped so an already passed
                // end gives 0.
                val left = (countDownInfo.endTime - System.currentTimeMillis()).coerceAtLeast(0)
                // A new SET rearms the reminder; a PROLONG keeps it fired if it already fired.
                if (countDownInfo.action == InMeetingData.CountDownInfo.Action.SET) reminded = false
                // A PROLONG while running adds only the extension: duration 300000 with 60000 left
                // and a new left of 180000 gives 300000 + 180000 - 60000 = 420000. Any other case
                // takes the new left as the whole duration.
                duration = if (started && countDownInfo.action == InMeetingData.CountDownInfo.Action.PROLONG) duration + left - getRemainingTime() else left
                endAt = SystemClock.elapsedRealtime() + left
                // Only the first push after a reset marks the countdown started and tells the
                // presenter.
                if (!started) onCountdownStart()
                // startTimer removes any pending tick before posting, so repeated pushes never run
                // two tick chains.
                startTimer()
            }
        }
    }

    override fun startCountdown(duration: Long, playSound: Boolean?, remindTime: Long?) {
        // Non-hosts return silently; for the host, sound and reminder are kept locally and the
        // countdown itself begins only with the server's SET push.
        if (isOperable() != true) return
        this.playSound = playSound
        remindDuration = remindTime
        MeetingServer.setCountdown(meetingService.getMeetingId(), InMeetingData.CountDownInfo().apply { action = InMeetingData.CountDownInfo.Action.SET; endTime = System.currentTimeMillis() + duration })
    }

    override fun getCountDownInfo(): InMeetingData.CountDownInfo? = info
    override fun setShowFloatWindow(showFloatWindow: Boolean?) { floatWindow = showFloatWindow; _getControlListener()?.onFloatWindowChanged(showFloatWindow) }
    /** The host stops the countdown for everyone, through the server's close push; others only hide it. */
    override fun dismissCountdown() {
        if (isOperable()) MeetingServer.closeCountdown(meetingService.getMeetingId()) else resetCountdown()
    }
    override fun getDurationMillis(): Long = duration
    override fun setDuration(duration: Long?) { this.duration = duration ?: 0; _getControlListener()?.updateDuration(duration) }
    /**
     * onCountdownEnd leaves started true, so this stays true after time is up until
     * resetCountdown.
     */
    override fun isTimeUp(): Boolean = started && getRemainingTime() == 0L
    override fun setRemindDuration(duration: Long?) { remindDuration = duration }
    /**
     * A null or zero reminder counts as none.
     */
    override fun isReminderEnabled(): Boolean = (remindDuration ?: 0) > 0
    override fun isSoundEnabled(): Boolean? = playSound
    override fun setContentView(view: View?) { contentView = view; _getControlListener()?.setContentView(view) }
    override fun getRemindTime(): Long? = remindDuration
    /**
     * Before any start this reads 0, as it does after a reset even though endAt is kept.
     */
    override fun getRemainingTime(): Long = if (started) (endAt - SystemClock.elapsedRealtime()).coerceAtLeast(0) else 0
    override fun isOperable(): Boolean = meetingService.getSelf()?.isHostOrCoHost == true
    override fun isCountdownStarted(): Boolean = started
    override fun dismissDialog() { _getControlListener()?.hideDurationPicker() }
    override fun setPadPosition(padPosition: PadCountdown.PadPosition?) { this.padPosition = padPosition }
    override fun getPadPosition(): PadCountdown.PadPosition? = padPosition

    override fun startTimer() {
        handler.removeCallbacks(tick)
        handler.post(tick)
        _getControlListener()?.onStartTimer()
    }

    override fun stopTimer() {
        handler.removeCallbacks(tick)
        _getControlListener()?.onStopTimer()
    }

    /**
     * Clears started, reminded and duration but keeps remindDuration, playSound and endAt for the
     * next start.
     */
    override fun resetCountdown() {
        handler.removeCallbacks(tick)
        started = false
        reminded = false
        duration = 0
        _getControlListener()?.onResetCountdown()
    }

    override fun onCountdownStart() {
        started = true
        _getControlListener()?.updateOperateState(isOperable(), true)
    }

    override fun onCountdownEnd() {
        handler.removeCallbacks(tick)
        _getControlListener()?.onCountdownFinished()
        _getControlListener()?.updateOperateState(isOperable(), false)
    }

    private fun onTick() {
        val left = getRemainingTime()
        _getControlListener()?.updateDuration(left)
        // The reminder fires once, on the first tick whose time left lies between 1 ms and the
        // reminder; the !! runs only after isReminderEnabled has seen a positive remindDuration.
        if (!reminded && isReminderEnabled() && left in 1..remindDuration!!) {
            reminded = true
            _getControlListener()?.showOptionDialog(CountDownDialogUtils.CountdownStatus.RUNNING)
        }
        // The next tick lands on a whole second: with 2500 ms left the delay is 2499 % 1000 + 1 =
        // 500, and with 2000 ms left it is 1000.
        if (left == 0L) onCountdownEnd() else handler.postDelayed(tick, (left - 1) % 1000 + 1)
    }
}
