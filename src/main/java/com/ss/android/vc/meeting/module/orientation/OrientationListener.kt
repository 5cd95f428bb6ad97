package com.ss.android.vc.meeting.module.orientation

/**
 * Told when the meeting's screen turns between portrait and landscape.
 */
interface OrientationListener {
    fun onOrientation(isLandscape: Boolean, isRotate: Boolean)
}
