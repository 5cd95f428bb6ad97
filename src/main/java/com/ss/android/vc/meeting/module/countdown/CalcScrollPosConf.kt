/*
 * Builds the countdown picker's view and wires three controls: a duration wheel of 1 to 60 minutes
 * starting at 5, a remind entry that opens the CountdownRemindView, and a start button. The remind
 * view is handed this object, which answers getRemindMinutes and getSelectedIndex and receives
 * onMinutesSelected. A chosen reminder is kept as picked and filtered against the current duration
 * each time it is read, so moving the duration wheel can hide it and bring it back. Start converts
 * both values to milliseconds, asks the meeting's countdown to begin, then dismisses the owning
 * dialog.
 */
package com.ss.android.vc.meeting.module.countdown

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.larksuite.component.universe_design.timepicker.impl.base.WheelAdapter
import com.larksuite.component.universe_design.timepicker.impl.base.WheelView
import com.ss.android.lark.app.R
import com.ss.android.vc.common.utils.ColorUtils2
import meeting.events.MeetingSession

/**
 * The countdown picker's content: the countdown's minutes on a wheel, the reminder before its end
 * (on its own wheel, shorter than the countdown), the sound at the end, and start, which starts the
 * meeting's countdown and closes the dialog.
 */
class CalcScrollPosConf(activity: Activity?, meeting: MeetingSession?, private val dialog: CountdownTimePickerDialog) :
    CountdownViewDelegate, AppLogDependency {
    /**
     * A null meeting makes construction throw IllegalStateException with this message.
     */
    private val session: MeetingSession = checkNotNull(meeting) { "the countdown picker needs its meeting" }
    private val view: View = LayoutInflater.from(activity).inflate(R.layout.vc_countdown_picker, null)
    private val durationWheel: WheelView = view.findViewById(R.id.countdown_duration_wheel_view)
    private val remindEntry: TextView = view.findViewById(R.id.countdown_remind_entry)
    private val remindView = CountdownRemindView(activity, session, view.findViewById(R.id.countdown_remind_panel), this)
    private val minuteUnit = ColorUtils2.getString(R.string.View_G_MinuteUnit)
    private var remindMinutes = 0

    init {
        durationWheel.setCyclic(false)
        durationWheel.setAdapter(object : WheelAdapter<String> {
            // Wheel positions 0..59 stand for 1..60 minutes; indexOf scans the labels and falls
            // back to position 0 (1 minute) for an unknown label.
            override fun getCount(): Int = MAX_MINUTES
            override fun getItem(position: Int): String = "${position + 1} $minuteUnit"
            override fun indexOf(o: String): Int = (0 until MAX_MINUTES).firstOrNull { getItem(it) == o } ?: 0
        })
        // Position 4 is the 5-minute default.
        durationWheel.currentItem = DEFAULT_MINUTES - 1
        // Any duration change redraws the remind entry, because a reminder no shorter than the new
        // duration must read as none.
        durationWheel.setOnValueChangedListener { _, _, _ -> showRemind() }
        remindView.setListener(this)
        remindEntry.setOnClickListener { remindView.showMinutes() }
        view.findViewById<View>(R.id.countdown_start).setOnClickListener { start() }
        showRemind()
    }

    fun getView(): View = view

    fun onOrientationChanged(isLandscape: Boolean) = remindView.updateStyle()

    /**
     * Wheel position 4 gives 5 minutes.
     */
    private fun minutes(): Int = durationWheel.currentItem + 1

    /** The remind wheel offers none, then each minute shorter than the countdown. */
    override fun getRemindMinutes(): Int = minutes()

    /** The reminder chosen, while it is shorter than the countdown; none otherwise. */
    override fun getSelectedIndex(): Int = if (remindMinutes < minutes()) remindMinutes else 0

    /**
     * The raw choice is stored even if it is not shorter than the countdown: with reminder 10 and
     * duration 5 the entry reads none, and moving the duration to 15 shows 10 again.
     */
    override fun onMinutesSelected(minutes: Int) {
        remindMinutes = minutes
        showRemind()
    }

    private fun showRemind() {
        val remind = getSelectedIndex()
        // A reminder of 0 shows the "none" string instead of a minute count.
        val text = if (remind > 0) "$remind $minuteUnit" else ColorUtils2.getString(R.string.View_VM_None)
        remindEntry.text = view.context.getString(R.string.vc_countdown_remind, text)
    }

    private fun start() {
        val remind = getSelectedIndex()
        val sound = view.findViewById<CheckBox>(R.id.countdown_sound).isChecked
        // For 5 minutes with a 2-minute reminder this passes 300000 ms and 120000 ms; no reminder
        // passes null. If the meeting has no countdown nothing starts, yet the dialog still
        // closes.
        session.rootControl.countdown?.startCountdown(minutes() * MINUTE, sound, if (remind > 0) remind * MINUTE else null)
        dialog.dismiss()
    }

    private companion object {
        const val MAX_MINUTES = 60
        const val DEFAULT_MINUTES = 5
        const val MINUTE = 60_000L
    }
}
