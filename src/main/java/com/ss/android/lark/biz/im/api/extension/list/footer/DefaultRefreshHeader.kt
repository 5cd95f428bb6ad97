package com.ss.android.lark.biz.im.api.extension.list.footer

import android.content.Context
import android.view.View
import com.scwang.smart.refresh.layout.constant.RefreshState
import k22.d_2
import k22.e_2
import k22.f_2
import l22.b_2

/**
 * 扩展：消息列表下拉刷新顶部组件
 */
class DefaultRefreshHeader(context: Context) : d_2 {

    companion object

    /**
     * Built on first use without locking, so access must stay on one thread.
     */
    private val contentView: DefaultRefreshContentView by lazy(LazyThreadSafetyMode.NONE) {
        DefaultRefreshContentView(context)
    }
    /**
     * ReleaseToTwoLevel counts as a trigger too; states outside this set never hide the spinner
     * here.
     */
    private val triggerStates = mutableSetOf(
        RefreshState.PullDownToRefresh,
        RefreshState.Refreshing,
        RefreshState.RefreshReleased,
        RefreshState.ReleaseToTwoLevel
    )

    override fun a(
        scaleFactor: Float,
        offset: Int,
        refreshLayoutHeight: Int
    ) { }

    override fun b(): Boolean = false

    override fun c(layout: f_2, refreshLayoutHeight: Int, offset: Int) {
        contentView.show()
    }

    override fun getSpinnerStyle(): b_2 = b_2.d

    override fun setPrimaryColors(vararg colors: Int) { }

    override fun getView(): View = contentView

    /**
     * Unlike the footer, this always returns 200, whatever isSuccess is.
     */
    override fun h(layout: f_2, isSuccess: Boolean): Int {
        contentView.hide()
        return 200
    }

    override fun i(layout: f_2, height: Int, maxDragHeight: Int) { }

    override fun n(layout: f_2, oldState: RefreshState, newState: RefreshState) {
        if (triggerStates.contains(newState)) {
            contentView.show()
        }
    }

    override fun p(
        layout: e_2,
        refreshLayoutHeight: Int,
        maxDragHeight: Int
    ) {
    }

    override fun s(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        refreshLayoutHeight: Int,
        maxDragHeight: Int
    ) { }
}
