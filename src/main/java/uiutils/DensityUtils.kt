package uiutils

import android.content.Context
import androidx.core.content.ContextCompat

object DensityUtils {
    /** The colour of [colorRes] with its alpha scaled by [alpha], from 0 (clear) to 1 (as it is). */
    @JvmStatic
    fun getColorWithAlpha(context: Context, colorRes: Int, alpha: Float): Int {
        val color = ContextCompat.getColor(context, colorRes)
        return (color and 0xFFFFFF) or ((color ushr 24) * alpha.coerceIn(0f, 1f)).toInt().shl(24)
    }
}
