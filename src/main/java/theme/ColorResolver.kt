package theme

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Resolves a colour resource against the context's theme.
 */
object ColorResolver {
    @JvmStatic
    fun resolveColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
