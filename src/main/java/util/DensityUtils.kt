/*
 * Converts dp to pixels by screen density; 10 dp at density 2 gives 20 px.
 */
package util

import android.content.Context
import android.util.TypedValue

object DensityUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
