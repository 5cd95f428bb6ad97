package com.ss.android.lark.api.ui

/**
 * Hears the dimming overlay under a chain come and go.
 */
interface OverlayChangeListener {
    fun onOverlayChanged(isShowOverlay: Boolean)
}
