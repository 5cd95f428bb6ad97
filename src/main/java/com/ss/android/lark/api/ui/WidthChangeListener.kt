package com.ss.android.lark.api.ui

/**
 * Hears a chain's width change, in pixels; 0 means the chain is out of sight.
 */
interface WidthChangeListener {
    fun onWidthChangeStart(width: Int)

    fun onWidthChanged(width: Int)
}
