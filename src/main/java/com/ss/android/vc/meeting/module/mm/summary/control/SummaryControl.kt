package com.ss.android.vc.meeting.module.mm.summary.control

/**
 * The summary page of the meeting's minutes tabs; told when its tab is selected or left.
 */
interface SummaryControl {
    fun setTabSelected(selected: Boolean)
}
