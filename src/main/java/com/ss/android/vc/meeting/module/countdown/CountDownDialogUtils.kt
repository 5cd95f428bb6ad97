package com.ss.android.vc.meeting.module.countdown

/**
 * The countdown's option dialog, by the countdown's state.
 */
object CountDownDialogUtils {
    enum class CountdownStatus { NOT_STARTED, RUNNING, TIME_UP }
}
