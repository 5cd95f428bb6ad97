package com.ss.android.vc.meeting.module.mm.subtitle.control

/**
 * The subtitle page of the meeting's minutes tabs; told when its tab is selected or left.
 */
interface SubtitleControl {
    fun setTabSelected(selected: Boolean)

    /** Whether the self turns the subtitles on for everyone, as the host. */
    fun isHost(): Boolean = false
}
