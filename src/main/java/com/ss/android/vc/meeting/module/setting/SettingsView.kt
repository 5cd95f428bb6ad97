/*
 * Declares showing the settings panel, optionally at a given pin id.
 */
package com.ss.android.vc.meeting.module.setting

import android.app.Activity

/**
 * The meeting's settings panel.
 */
interface SettingsView {
    fun show(activity: Activity?)

    fun show(activity: Activity?, pinId: Int)
}
