package com.ss.android.vc.meeting.module.sketch

/**
 * Hears sketching allowed or not.
 */
fun interface ISketchEnableChangeListener {
    fun onSketchEnableChanged(enable: Boolean)
}
