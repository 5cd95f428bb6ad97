package com.ss.android.vc.meeting.basedialog

/**
 * Hears a pad dialog show, hide and slide.
 */
interface DialogSlideListener {
    fun onShow()

    fun onHide()

    fun onSlide(baseHeight: Float, diffY: Float)
}
