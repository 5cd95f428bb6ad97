package com.ss.android.vc.meeting.module.meetingdialog.labs

import featuregate.FeatureGate

/**
 * Whether the labs (virtual backgrounds and effects) are on for this user.
 */
object LabsHelper {
    @JvmStatic
    fun isFeatureEnabled(): Boolean = FeatureGate.isEnabled("byteview.vc.labs")
}
