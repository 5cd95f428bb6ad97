/*
 * Draws a background with 4dp rounded corners that switches from the body color to a pressed fill
 * while the view is pressed. StateListDrawable selects between the two GradientDrawables, which
 * share one radii array.
 */
package ui.drawable

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat
import com.ss.android.lark.saxmsa667.R
import util.DensityUtils
import theme.ColorResolver

class PressedStateDrawable(private val context: Context) : StateListDrawable() {

    init {
        //8个float的数组，依次为左上角、右上角、右下角、左下角的圆角半径px
        val r = DensityUtils.dpToPx(context, 4f)
        // Each corner gets the same r for both its x and y radius, so all four corners are
        // uniformly round.
        val radii = FloatArray(8) { r }
        val normalBg = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.bg_body))
            cornerRadii = radii
        }
        val pressedBg = GradientDrawable().apply {
            setColor(ColorResolver.resolveColor(context, R.color.fill_pressed))
            cornerRadii = radii
        }
        // StateListDrawable picks the first state set that matches. The empty catch-all set must
        // therefore be added after the pressed one, or it would shadow it.
        addState(intArrayOf(android.R.attr.state_pressed), pressedBg)
        addState(IntArray(0), normalBg)
    }
}
