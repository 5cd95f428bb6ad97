/*
 * Supplies CountdownRemindView.showMinutes with the wheel's entry count and starting index.
 */
package com.ss.android.vc.meeting.module.countdown

interface CountdownViewDelegate {
    fun getRemindMinutes(): Int
    fun getSelectedIndex(): Int
}
