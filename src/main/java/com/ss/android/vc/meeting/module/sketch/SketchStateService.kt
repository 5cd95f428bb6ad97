package com.ss.android.vc.meeting.module.sketch

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether the user is drawing a sketch stroke over the shared content; its listeners hear each
 * change.
 */
class SketchStateService {
    private val listeners = CopyOnWriteArrayList<OnSketchStateChangedListener>()

    var isDrawing = false
        private set

    fun setDrawing(drawing: Boolean) {
        if (isDrawing == drawing) return
        isDrawing = drawing
        listeners.forEach { it.onSketchStateChanged(drawing) }
    }

    fun addDataListener(listener: OnSketchStateChangedListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeDataListener(listener: OnSketchStateChangedListener) {
        listeners.remove(listener)
    }
}
