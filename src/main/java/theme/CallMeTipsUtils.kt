package theme

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.ss.android.lark.app.R
import com.ss.android.vc.common.utils.ColorUtils2

/**
 * The look of the meeting's picker dialogs: the wheel's rounded card, the header's round icon
 * button and its icon's tint.
 */
object CallMeTipsUtils {
    @JvmStatic
    fun getWheelContainerBackground(): Drawable = rounded(R.color.bg_body, 8)

    @JvmStatic
    fun getPadWheelContainerBackground(): Drawable = rounded(R.color.bg_float_base, 8)

    @JvmStatic
    fun getIconButtonBackground(): Drawable = rounded(R.color.line_divider, 16)

    @JvmStatic
    fun getIconTintList(): ColorStateList = ColorStateList.valueOf(ColorUtils2.getColor(R.color.text_title))

    private fun rounded(colorRes: Int, radiusDp: Int): Drawable = GradientDrawable().apply {
        cornerRadius = ColorUtils2.dp2px(radiusDp).toFloat()
        setColor(ColorUtils2.getColor(colorRes))
    }
}
