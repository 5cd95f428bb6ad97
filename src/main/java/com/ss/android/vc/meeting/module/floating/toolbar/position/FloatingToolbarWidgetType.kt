package com.ss.android.vc.meeting.module.floating.toolbar.position

/**
 * The widgets of the floating toolbar over a shared content.
 */
enum class FloatingToolbarWidgetType {
    PEN, ERASER, PAGES, Interpretation
}
