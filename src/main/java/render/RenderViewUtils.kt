package render

import android.view.View
import com.ss.android.lark.saxmsa667.R

/**
 * Marks the views that the RTC engine renders video into, and mirrors one when the mirror mode says
 * so (1: mirrored).
 */
object RenderViewUtils {
    @JvmStatic
    fun markAsRenderView(view: View?, isRenderView: Boolean) {
        view?.setTag(R.id.vc_render_view, isRenderView)
    }

    @JvmStatic
    fun applyMirror(view: View?, mirrorMode: Int) {
        view?.scaleX = if (mirrorMode == 1) -1f else 1f
    }
}
