package com.ss.android.vc.meeting.module.sharebox

/**
 * What the share box asks of the page that hosts it.
 */
interface ShareBoxDelegate {
    /** The share box closed: the page closes with it. */
    fun onClose()

    /** Paints the page behind the share box in the colour [colorId]. */
    fun updateBackgroundColor(colorId: Int)
}
