package com.ss.android.lark.ui

/**
 * Sizes shared by the app's title bars.
 */
object CommonTitleBarConstants {
    /** The text size of a title bar action, in pixels. */
    const val DEFAULT_ACTION_TEXT_SIZE = 42
}
