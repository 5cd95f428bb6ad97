package maintab

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat

/**
 * Draws a tab app's local logo into an icon.
 */
object LogoRenderer {
    /**
     * Returns false when the resource holds no drawable; clearTint keeps the logo's own colours.
     */
    fun render(logoRes: Int, context: Context, icon: ImageView, clearTint: Boolean): Boolean {
        val drawable = try {
            ContextCompat.getDrawable(context, logoRes)
        } catch (e: android.content.res.Resources.NotFoundException) {
            null
        } ?: return false
        if (clearTint) {
            icon.imageTintList = null
        }
        icon.setImageDrawable(drawable)
        return true
    }
}
