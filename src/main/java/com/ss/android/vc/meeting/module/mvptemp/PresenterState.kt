package com.ss.android.vc.meeting.module.mvptemp

/**
 * The state of the participant presenting in a meeting.
 */
interface PresenterState {
    fun isSharing(): Boolean
}
