package com.ss.android.vc.meeting.basedialog

import android.app.Activity

/**
 * A meeting dialog shown for a scene; showDialog shows it now.
 */
abstract class MeetingBasePadDialog(activity: Activity, val scene: PadDialogScene) : MeetingBaseDialog(activity), PadDialog {
    override fun showDialog() = show(System.currentTimeMillis())
}
