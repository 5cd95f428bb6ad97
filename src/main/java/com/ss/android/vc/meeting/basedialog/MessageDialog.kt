/*
 * Shows the lines joined by newlines in one TextView, rebuilt each time the dialog shows.
 */
package com.ss.android.vc.meeting.basedialog

import android.app.Activity
import android.view.View
import android.widget.TextView

/**
 * A meeting dialog that shows lines of text.
 */
class MessageDialog(activity: Activity, private val lines: List<String>) : MeetingBaseDialog(activity) {
    override fun createContentView(): View = TextView(activity).apply {
        // These are pixels, not dp.
        setPadding(32, 32, 32, 32)
        text = lines.joinToString("\n")
    }
}
