package com.ss.android.vc.meeting.module.countdown

/**
 * Hears the reminder chosen on the countdown's remind wheel, in minutes before the end (0: none).
 */
interface AppLogDependency {
    fun onMinutesSelected(minutes: Int)
}
