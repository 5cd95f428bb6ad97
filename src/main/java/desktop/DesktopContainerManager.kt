package desktop

import android.graphics.Rect
import com.ss.android.lark.desktopmode.base.ContainerType
import com.ss.android.lark.utils.UIHelper

/**
 * The containers of the desktop layout, on the screen. A phone shows one container at a time, which
 * fills the screen.
 */
class DesktopContainerManager private constructor() {
    fun getContainerRect(type: ContainerType): Rect {
        val metrics = UIHelper.getContext().resources.displayMetrics
        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }

    companion object {
        private val INSTANCE = DesktopContainerManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
