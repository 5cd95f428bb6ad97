/*
 * A pull-to-refresh header that inflates its own layout and ties a SpaceLoadingImage to the
 * refresh state: it loads in every state except None. The header uses the Translate spinner style
 * and does not support horizontal drag. Its other callbacks are empty, and onFinish returns 0
 * whether the refresh succeeded or failed.
 */
package sidebar.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ee.bear.widgets.universedesign.SpaceLoadingImage
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.ss.android.lark.saxmsa667.R
import inflate.InflateTracker
import refresh.RefreshHeader
import refresh.RefreshKernel
import refresh.RefreshLayout

class SidebarRefreshHeader(
    context: Context
) : FrameLayout(context, null), RefreshHeader {

    private val progressView: SpaceLoadingImage

    init {
        // Passing this as the parent attaches the inflated layout to the header itself. It has to
        // happen before findViewById, or the progress view would not be found.
        inflateTimed(LayoutInflater.from(context), R.layout.sidebar_refresh_header, this)
        progressView = findViewById(R.id.sidebar_refresh_progress)
        // 初始状态
        progressView.stopLoading()
    }

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun onStartAnimator(kernel: RefreshLayout, headerHeight: Int, extendHeight: Int) {
    }

    /**
     * Returns 0 for both outcomes; the success flag is ignored.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 0
    }

    override fun onInitialized(kernel: RefreshKernel, headerHeight: Int, extendHeight: Int) {
    }

    override fun onPulling(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
    }

    /**
     * Because this returns false, onHorizontalDrag below is left empty.
     */
    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onHorizontalDrag(
        percentX: Float,
        offsetX: Int,
        max: Int
    ) {
    }

    override fun onReleased(
        refreshLayout: RefreshLayout,
        headerHeight: Int,
        extendHeight: Int
    ) {
    }

    override fun onReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
    }

    /**
     * 联动 SpaceLoadingImage 状态：
     * - 状态不是 None → startLoading()
     * - 状态回到 None → stopLoading()
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Only None runs stopLoading(); every other state, including pulling, refreshing and
        // finishing, runs startLoading().
        if (newState == RefreshState.None) {
            progressView.stopLoading()
        } else {
            progressView.startLoading()
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    companion object {
        /**
         * inflate 包装：记录开始时间，连同布局 id、视图与 inflater 交给 [InflateTracker]。
         */
        @JvmStatic
        fun inflateTimed(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?): View {
            // The start time is taken before inflating, so InflateTracker receives the moment
            // inflation began together with the layout id.
            val t0 = System.currentTimeMillis()
            // When parent is non-null, Android's inflate attaches the layout to it and returns the
            // parent itself. With SidebarRefreshHeader as the caller, the returned view is the
            // header.
            val view = inflater.inflate(layoutId, parent)
            InflateTracker.track(t0, layoutId, view, inflater)
            return view
        }
    }
}
