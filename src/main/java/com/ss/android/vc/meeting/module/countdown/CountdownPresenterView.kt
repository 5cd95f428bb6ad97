/*
 * Declares, as an interface only, what a countdown presenter needs from its meeting-side view:
 * reading and setting countdown info and action, reaching the video chat and meeting session,
 * timer control and state queries, loading state, source reporting, and picker and tick
 * notifications.
 */
package com.ss.android.vc.meeting.module.countdown

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import meeting.events.MeetingSession

interface CountdownPresenterView : MeetingMvpView {

    fun getCountDownInfo(): InMeetingData.CountDownInfo?
    fun getCountDownAction(): InMeetingData.CountDownInfo.Action?
    fun setCountDownInfo(countDownInfo: InMeetingData.CountDownInfo?)
    fun getVideoChat(): VideoChat?
    fun onCountdownStart()
    fun onCountdownTick()

    fun isTimeUp(): Boolean?
    fun setDuration(duration: Long?)
    fun startTimer()

    fun isReminderEnabled(): Boolean?
    fun stopTimer()
    fun isCountdownStarted(): Boolean?
    fun getMeeting(): MeetingSession?
    fun setLoading(isLoading: Boolean)
    fun reportSource(source: String)
    fun getSource(): String?
    fun onShowPicker()
}
