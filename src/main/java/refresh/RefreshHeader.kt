package refresh

import android.view.View
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/** A pull-to-refresh header, driven by its [RefreshLayout] as the content is pulled down. */
interface RefreshHeader {
    fun getView(): View
    fun getSpinnerStyle(): SpinnerStyle
    fun setPrimaryColors(vararg colors: Int)
    fun onInitialized(kernel: RefreshKernel, headerHeight: Int, extendHeight: Int)
    fun onPulling(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int)
    fun onReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int)
    fun onReleased(refreshLayout: RefreshLayout, headerHeight: Int, extendHeight: Int)
    fun onStartAnimator(kernel: RefreshLayout, headerHeight: Int, extendHeight: Int)

    /** How long the layout waits before it hides the header, in ms. */
    fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int
    fun onHorizontalDrag(percentX: Float, offsetX: Int, max: Int)
    fun isSupportHorizontalDrag(): Boolean
    fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState)
}

/** The refresh layout's kernel, handed to a header when it is laid out. */
interface RefreshKernel {
    val refreshLayout: RefreshLayout
}
