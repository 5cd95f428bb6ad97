/*
 * Turns a colour resource id into a colour int via ContextCompat.
 */
package colorutils

import android.content.Context
import androidx.core.content.ContextCompat

object ColorResolver {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int) = ContextCompat.getColor(context, colorRes)
}
