package com.ss.android.vc.meeting.module.sketch

/**
 * Hears a sketch stroke start (drawing) and end.
 */
fun interface OnSketchStateChangedListener {
    fun onSketchStateChanged(isDrawing: Boolean)
}
