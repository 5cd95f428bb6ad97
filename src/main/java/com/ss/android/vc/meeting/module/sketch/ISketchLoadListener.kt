package com.ss.android.vc.meeting.module.sketch

/**
 * Hears the sketch over the shared content loaded.
 */
interface ISketchLoadListener {
    fun onSketchLoaded() {}
}
