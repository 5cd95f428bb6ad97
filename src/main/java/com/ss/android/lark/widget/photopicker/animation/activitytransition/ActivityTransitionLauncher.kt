package com.ss.android.lark.widget.photopicker.animation.activitytransition

/**
 * Opens a photo preview from where the photo stood on the screen.
 */
class ActivityTransitionLauncher {
    /** Where and how big the tapped photo was on the screen. */
    data class LocationInfo(val left: Int, val top: Int, val width: Int, val height: Int)
}
