/*
 * Adapts the shared spinner view into a SmartRefreshLayout load-more footer. The layout drives it
 * through callbacks: onStateChanged and onStartAnimator show the spinner, and onFinish hides it
 * and returns the close delay. setNoMoreData stores a flag that only onFinish reads. The drag,
 * move and colour callbacks do nothing.
 */
package com.ss.android.lark.biz.im.api.extension.list.footer

import android.content.Context
import android.view.View
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * 上拉加载
 */
class DefaultRefreshFooter(context: Context) : RefreshFooter {
    /**
     * The view is built on first access, usually through getView. The unsynchronized lazy expects
     * every access to come from one thread.
     */
    private val contentView: DefaultRefreshContentView by lazy(LazyThreadSafetyMode.NONE) {
        DefaultRefreshContentView(context)
    }
    private var noMoreData = false
    /**
     * These are the load phases in which the spinner is shown. No state change hides it; only
     * onFinish does.
     */
    private val loadStates = mutableSetOf(
        RefreshState.PullUpToLoad,
        RefreshState.Loading,
        RefreshState.LoadReleased,
        RefreshState.ReleaseToLoad
    )

    override fun onHorizontalDrag(scaleFactor: Float, offset: Int, refreshLayoutHeight: Int) {}

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onStartAnimator(layout: RefreshLayout, refreshLayoutHeight: Int, offset: Int) {
        contentView.show()
    }

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.FixedFront

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun getView(): View = contentView

    override fun onFinish(layout: RefreshLayout, isSuccess: Boolean): Int {
        contentView.hide()
        // The layout waits this long before closing: 0 when no more data is flagged, otherwise
        // 200.
        return if (noMoreData) 0 else 200
    }

    override fun onReleased(layout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    /**
     * Always reports true; the flag only affects the value returned by onFinish.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData
        }
        return true
    }

    override fun onStateChanged(layout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (loadStates.contains(newState)) {
            contentView.show()
        }
    }

    override fun onInitialized(
        layout: RefreshKernel,
        refreshLayoutHeight: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        refreshLayoutHeight: Int,
        maxDragHeight: Int
    ) {
    }
}
