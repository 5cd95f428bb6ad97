package com.ss.android.vc.common.utils

import android.view.View

/**
 * The scale of the top bar's title area: the first call takes the display's font scale, and the
 * view is scaled by it.
 */
object TitleScaleUtils {
    @JvmStatic
    fun applyScale(scale: Float, view: View?): Float {
        val current = if (scale > 0f) scale else view?.resources?.configuration?.fontScale ?: 1f
        view?.scaleX = current
        view?.scaleY = current
        return current
    }
}
