package com.ss.android.vc.meeting.framework.meeting

/**
 * How the in-meeting screen is shown: as the whole screen, or shrunk into a floating window.
 */
enum class DisplayMode {
    NORMAL, FLOATING_WINDOW
}
