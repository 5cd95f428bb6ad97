package com.ss.android.vc.meeting.utils

/**
 * Hears a participant's name resolved, or that it could not be.
 */
interface Permission {
    fun onNameResolved(name: String?)

    fun onFailed()
}
