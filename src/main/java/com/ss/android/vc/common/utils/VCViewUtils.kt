package com.ss.android.vc.common.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates the meeting modules' layouts.
 */
object VCViewUtils {
    /** compact asks for the layout's compact form, which the layouts here do not have. */
    @JvmStatic
    fun inflate(context: Context, resId: Int, root: ViewGroup?, attachToRoot: Boolean, compact: Boolean): View =
        LayoutInflater.from(context).inflate(resId, root, attachToRoot)
}
