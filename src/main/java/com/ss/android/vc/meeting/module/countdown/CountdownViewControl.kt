/*
 * Shows the countdown on the meeting screen as minutes and seconds, switching to the "ending"
 * wording after the presenter reports the reminder, and to "time's up" at the end. The reminded
 * flag is cleared by time's up and by hide, so a later countdown starts without it.
 */
package com.ss.android.vc.meeting.module.countdown

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.mvp.ViewControl
import viewhost.MeetingViewHost

/**
 * The countdown on the meeting screen: the time left (m:ss), "ending soon" once reminded, then
 * "time's up".
 */
class CountdownViewControl(private val host: MeetingViewHost) : ViewControl<CountdownPresenter> {
    private val view: TextView = host.rootView.findViewById(R.id.vc_meeting_countdown)
    val activity: Activity? get() = host.activity
    private var reminded = false

    override fun setViewDependency(viewDependency: CountdownPresenter?) {}
    override fun onPresenterCreate() {}
    override fun onPresenterDestroy() = hide()

    fun showRemaining(millis: Long) {
        // Rounds up to whole seconds: 59001 ms becomes 60 s and shows "1:00", 1 ms shows "0:01",
        // and "0:00" appears only at 0.
        val secs = (millis + 999) / 1000
        val time = "%d:%02d".format(secs / 60, secs % 60)
        // Once reminded, every later update wraps the time in the ending string.
        view.text = if (reminded) view.context.getString(R.string.vc_countdown_ending, time) else time
        view.visibility = View.VISIBLE
    }

    fun showReminder() { reminded = true }

    fun showTimeUp() {
        reminded = false
        view.setText(R.string.vc_countdown_time_up)
        view.visibility = View.VISIBLE
    }

    fun hide() {
        reminded = false
        view.visibility = View.GONE
    }
}
