package com.ss.android.vc.meeting.framework.meeting.rtcstream

/**
 * What a subscribed video stream is for.
 */
object StreamSpec {
    /** Where the stream is shown. */
    enum class Scene {
        UNKNOWN, GRID, SPEAKER, SHARE_SCREEN, FLOATING
    }
}
