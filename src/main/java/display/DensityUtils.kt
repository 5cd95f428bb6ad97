/*
 * Divides pixels by density and rounds half up: 45 px at density 2 gives 23 dp.
 */
package display

import android.content.Context

object DensityUtils {
    @JvmStatic
    fun px2dp(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()
}
