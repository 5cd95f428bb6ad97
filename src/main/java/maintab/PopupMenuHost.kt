package maintab

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * 提供弹出菜单框的载体
 */
interface PopupMenuHost {

    /**
     * 包装并显示菜单
     * @param anchorView  锚点view
     * @param offset      偏移量
     * @param menuContent 需要处理点击事件后关闭
     */
    fun showMenu(anchorView: View, offset: Int, menuContent: View, onDismissListener: PopupWindow.OnDismissListener)

    /**
     * Takes the same content view that was given to showMenu, to pick which menu to close.
     */
    fun dismissMenu(menuContent: View)

    /**
     * 元素容器
     */
    fun getContainer(): ViewGroup
}
