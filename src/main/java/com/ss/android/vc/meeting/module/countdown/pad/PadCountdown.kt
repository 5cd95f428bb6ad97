package com.ss.android.vc.meeting.module.countdown.pad

/**
 * The countdown's floating card on a pad.
 */
class PadCountdown {
    /** Where the card sits on the meeting screen. */
    enum class PadPosition { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }
}
