package callmetips

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.dependency.VcDependency

/**
 * The look of the meeting's tip buttons: a rounded button in the danger colour.
 */
object CallMeTipsUtils {
    @JvmStatic
    fun getButtonBackground(): Drawable {
        val context = VcDependency.getContext()
        return GradientDrawable().apply {
            cornerRadius = 8 * context.resources.displayMetrics.density
            setColor(context.getColor(R.color.vc_no_network_leave_bg))
        }
    }
}
