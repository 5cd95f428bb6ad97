package com.ss.android.vc.meeting.module.topbar.statusbar

/**
 * The status bar's control.
 */
interface StatusBarControl {
    /** The meeting's states that the status bar shows changed. */
    fun notifyChanged()

    fun updateIsLiving(isLiving: Boolean)

    fun updateAudienceCount(count: Int)
}
