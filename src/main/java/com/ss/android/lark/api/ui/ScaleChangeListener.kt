package com.ss.android.lark.api.ui

/**
 * Hears a chain scale while it is dragged back.
 */
interface ScaleChangeListener {
    fun onScaleChanged(scaleFactor: Float)
}
