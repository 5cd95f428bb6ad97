package i50

import android.view.View
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import q22.CommentInterceptor
import q22.GalleryRouter

/**
 * A pull-to-refresh header of a refresh layout, driven by the layout as the content is pulled
 * down; it may pass each call on to an associated header and shows a count with a custom text.
 */
interface LobbyStateListenerHolder {
    fun setAssociatedHeader(associatedHeader: LobbyStateListenerHolder?)
    fun setStartNumber(number: Int)
    fun setCustomText(text: String)
    fun getView(): View
    fun getSpinnerStyle(): SpinnerStyle
    fun setPrimaryColors(vararg colors: Int)
    fun onInitialized(kernel: GalleryRouter, headerHeight: Int, maxDragHeight: Int)
    fun onPulling(percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int)
    fun onReleasing(percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int)
    fun onReleased(layout: CommentInterceptor?, headerHeight: Int, maxDragHeight: Int)
    fun onStartAnimator(layout: CommentInterceptor, headerHeight: Int, maxDragHeight: Int)
    fun onStateChanged(refreshLayout: CommentInterceptor?, oldState: RefreshState?, newState: RefreshState?)

    /**
     * Returns how long the layout waits before it hides the header, in ms.
     */
    fun onFinish(layout: CommentInterceptor, success: Boolean): Int
    fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int)
    fun isSupportHorizontalDrag(): Boolean
}
