/*
 * Presenter that lets the status bar read and change meeting state held by rootControl. It covers
 * breakout-room host status, the interpretation language and the countdown, which is configured
 * through countDownControl and countDownUpdater.
 */
package com.ss.android.vc.meeting.module.topbar.statusbar

import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.mvp.BasePresenter2

class StatusBarControl2(rootControl: RootControl) : BasePresenter2(rootControl) {

    val breakoutRoomActive: Boolean
        get() {
            val active = rootControl.breakoutRoomControl
            // A null breakoutRoomControl, or a null isHost, gives false because of the == true
            // comparison.
            return active?.isHost == true
        }

    fun getLanguageType(): LanguageType? {
        return rootControl.interpretationControl?.interpretLanguage
    }

    fun isCountDownOperable(): Boolean? {
        return rootControl.countDownControl.isOperable()
    }

    fun isCountDownSoundEnabled(): Boolean? {
        return rootControl.countDownControl.isSoundEnabled()
    }

    fun isCountDownStarted(): Boolean? {
        return rootControl.countDownControl.isCountdownStarted()
    }

    fun setDuration(duration: Long?) {
        // The remind duration is stored in the countdown control first, and then pushed to the
        // updater.
        rootControl.countDownControl?.setRemindDuration(duration)
        // A null duration is shown as 0L, so clearing the duration resets the displayed countdown
        // to zero.
        rootControl.countDownUpdater?.updateCountDown(duration ?: 0L)
    }

    fun getDuration(): Long? {
        return rootControl.countDownControl.getRemindTime()
    }
}
