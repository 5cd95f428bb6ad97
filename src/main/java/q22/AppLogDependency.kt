package q22

import android.view.View
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * A load-more footer of a refresh layout, driven by the layout as the content is pulled up.
 */
interface AppLogDependency {
    fun getView(): View
    fun getSpinnerStyle(): SpinnerStyle
    fun setPrimaryColors(vararg colors: Int)
    fun onInitialized(kernel: GalleryRouter, height: Int, extendHeight: Int)
    fun onPulling(percent: Float, offset: Int, footerHeight: Int, extendHeight: Int)
    fun onReleasing(percent: Float, offset: Int, footerHeight: Int, extendHeight: Int)
    fun onReleased(layout: CommentInterceptor?, footerHeight: Int, extendHeight: Int)
    fun onStartAnimator(layout: CommentInterceptor, height: Int, maxDragHeight: Int)
    fun onStateChanged(refreshLayout: CommentInterceptor?, oldState: RefreshState?, newState: RefreshState?)

    /**
     * Returns how long the layout waits before it hides the footer, in ms.
     */
    fun onFinish(layout: CommentInterceptor, success: Boolean): Int
    fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int)
    fun isSupportHorizontalDrag(): Boolean
    fun setNoMoreData(noMoreData: Boolean): Boolean
}
