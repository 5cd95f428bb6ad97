package com.ss.android.vc.meeting.module.localshare

/**
 * Sharing the local screen to a meeting room.
 */
class LocalShareManager {
    /** Hears whether a meeting number names a meeting that a room takes shares in. */
    fun interface MeetingNumberCallback {
        fun onChecked(valid: Boolean)
    }
}
