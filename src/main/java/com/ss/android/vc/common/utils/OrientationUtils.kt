/*
 * Tells landscape from the app context's configuration, not from any activity's.
 */
package com.ss.android.vc.common.utils

import android.content.res.Configuration
import com.ss.android.vc.dependency.VcDependency

object OrientationUtils {
    @JvmStatic
    fun isLandscape(): Boolean =
        VcDependency.getContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
