package com.ss.android.vc.meeting.module.sketch

/**
 * How the sketch over the shared content is drawn: its strokes' colour and width.
 */
data class SketchRenderModel(val color: Int, val width: Float)
