package com.ss.android.vc.meeting.module.sketch

/**
 * Sketching (drawing) over the shared content: on or off, and its panel.
 */
interface ISketchControl {
    fun isSketchOn(): Boolean

    fun closeSketchPanel()

    /** Whether the sketch has strokes that saving would keep. */
    fun saveSketchHasChanged(): Boolean
}
