package uistyle

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2

/**
 * The look of the meeting's pad popups: a rounded card with a thin border.
 */
object ViewStyleUtils {
    @JvmStatic
    fun getPadPopupBackground(): Drawable = GradientDrawable().apply {
        cornerRadius = ColorUtils2.dp2px(8).toFloat()
        setColor(ColorUtils2.getColor(R.color.bg_float))
        setStroke(ColorUtils2.dp2px(1), ColorUtils2.getColor(R.color.line_divider))
    }
}
