/*
 * Each getter builds a new GradientDrawable through one private helper, filled with a fixed
 * colour.
 */
package tips

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * The backgrounds of the meeting's tips, cards and badges: plain rounded shapes.
 */
object CallMeTipsUtils {
    private fun shape(color: Int, radius: Float, oval: Boolean = false) = GradientDrawable().apply {
        shape = if (oval) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
        // An oval takes its form from the view's bounds, so the corner radius is set only for
        // rectangles; the red dot passes 0f.
        if (!oval) cornerRadius = radius
        setColor(color)
    }

    @JvmStatic
    fun createBackgroundDrawable() = shape(Color.parseColor("#E6242424"), 16f)

    @JvmStatic
    fun getCardBackground() = shape(Color.WHITE, 16f)

    @JvmStatic
    fun getItemBackground() = shape(Color.parseColor("#F2F3F5"), 12f)

    @JvmStatic
    fun getRedDotBackground() = shape(Color.RED, 0f, true)
}
