package com.ss.android.vc.common.utils

import android.app.Activity
import android.content.res.Configuration

/**
 * How the meeting's screen is shown.
 */
object DisplayUtils {
    /** False without an activity. */
    @JvmStatic
    fun isLandscape(activity: Activity?): Boolean =
        activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
}
