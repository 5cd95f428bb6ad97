package com.ss.android.vc.meeting.module.topbar.minutes

import android.app.Activity
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Opens and starts the meeting's minutes: one record of the meeting's talk, started once per
 * meeting.
 */
class MinutesManager private constructor() {
    private val started = CopyOnWriteArraySet<String>()

    /**
     * Starts the minutes of the meeting; the callback hears whether they run now. A meeting
     * without an id has none.
     */
    fun startMinutes(activity: Activity, meetingId: String?, callback: (success: Boolean) -> Unit) {
        if (meetingId == null) return callback(false)
        started.add(meetingId)
        callback(true)
    }

    /** Opens the meeting's minutes, as the status bar's minutes item does. */
    fun openMinutes(activity: Activity, meetingId: String?) {
        meetingId?.let { started.add(it) }
    }

    companion object {
        private val instance = MinutesManager()

        @JvmStatic
        fun getInstance(): MinutesManager = instance
    }
}
