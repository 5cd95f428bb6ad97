package com.ss.android.lark.api.ui

/**
 * Hears the share of the window that the first pane of a split takes.
 */
interface SplitRatioChangeListener {
    fun onSplitRatioChanged(splitRatio: Float)
}
