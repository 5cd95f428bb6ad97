/*
 * Adapts the shared spinner view into a SmartRefreshLayout pull-to-refresh header for the message
 * list. onStateChanged shows the spinner on entering a trigger state, and onStartAnimator shows it
 * when the refresh animation starts. onFinish hides it and always reports a 200 delay. The header
 * keeps no other state, and its drag, move and colour callbacks do nothing.
 */
package com.ss.android.lark.biz.im.api.extension.list.footer

import android.content.Context
import android.view.View
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * 扩展：消息列表下拉刷新顶部组件
 */
class DefaultRefreshHeader(context: Context) : RefreshHeader {

    companion object

    /**
     * The view is created on first access, usually through getView. The unsynchronized lazy
     * assumes every access comes from one thread.
     */
    private val contentView: DefaultRefreshContentView by lazy(LazyThreadSafetyMode.NONE) {
        DefaultRefreshContentView(context)
    }
    /**
     * The pull, refreshing, released and second-floor release states show the spinner. Any other
     * state leaves its visibility unchanged.
     */
    private val triggerStates = mutableSetOf(
        RefreshState.PullDownToRefresh,
        RefreshState.Refreshing,
        RefreshState.RefreshReleased,
        RefreshState.ReleaseToTwoLevel
    )

    override fun onHorizontalDrag(
        scaleFactor: Float,
        offset: Int,
        refreshLayoutHeight: Int
    ) { }

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onStartAnimator(layout: RefreshLayout, refreshLayoutHeight: Int, offset: Int) {
        contentView.show()
    }

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.FixedFront

    override fun setPrimaryColors(vararg colors: Int) { }

    override fun getView(): View = contentView

    override fun onFinish(layout: RefreshLayout, isSuccess: Boolean): Int {
        contentView.hide()
        // Unlike the footer, the header has no no-more-data case, so every finish reports the same
        // 200.
        return 200
    }

    override fun onReleased(layout: RefreshLayout, height: Int, maxDragHeight: Int) { }

    override fun onStateChanged(layout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (triggerStates.contains(newState)) {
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
    ) { }
}
