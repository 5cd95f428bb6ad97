/*
 * Resolves a colour resource through ContextCompat against the given context's theme.
 */
package theme

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * The theme's colours.
 */
object ColorUtils {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int) = ContextCompat.getColor(context, colorRes)
}
