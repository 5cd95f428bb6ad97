/*
 * Tints a resource's image for one view; mutate keeps the tint off other copies of that drawable.
 */
package com.ss.android.vc.common.utils

import android.widget.ImageView

/**
 * Tinted images.
 */
object DrawableUtils {
    @JvmStatic
    fun setTintedImage(view: ImageView, resId: Int, color: Int) {
        view.setImageDrawable(ColorUtils2.getDrawable(resId)?.mutate()?.apply { setTint(color) })
    }
}
