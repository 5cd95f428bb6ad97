package com.ss.android.vc.statistics.event

/**
 * The names of the in-meeting screen's performance spans.
 */
object Names {
    @JvmStatic
    fun bottomBar(): String = "vc_bottom_bar"

    @JvmStatic
    fun padBottomBar(): String = "vc_pad_bottom_bar"
}
