package com.ss.android.vc.meeting.module.orientation

/**
 * A view control that follows the screen's orientation.
 */
interface OrientationAware
