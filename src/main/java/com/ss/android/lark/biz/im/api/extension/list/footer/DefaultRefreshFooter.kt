package com.ss.android.lark.biz.im.api.extension.list.footer

import android.content.Context
import android.view.View
import com.scwang.smart.refresh.layout.constant.RefreshState
import k22.c_2
import k22.e_2
import k22.f_2
import l22.b_2

/**
 * 上拉加载
 */
class DefaultRefreshFooter(context: Context) : c_2 {
    /**
     * Built on first use; NONE skips locking, so access must stay on one thread.
     */
    private val contentView: DefaultRefreshContentView by lazy(LazyThreadSafetyMode.NONE) {
        DefaultRefreshContentView(context)
    }
    private var noMoreData = false
    /**
     * The spinner is shown when one of these states is entered; any other state leaves visibility
     * as it is.
     */
    private val loadStates = mutableSetOf(
        RefreshState.PullUpToLoad,
        RefreshState.Loading,
        RefreshState.LoadReleased,
        RefreshState.ReleaseToLoad
    )

    override fun a(scaleFactor: Float, offset: Int, refreshLayoutHeight: Int) {}

    override fun b(): Boolean = false

    override fun c(layout: f_2, refreshLayoutHeight: Int, offset: Int) {
        contentView.show()
    }

    override fun getSpinnerStyle(): b_2 = b_2.d

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun getView(): View = contentView

    /**
     * The result depends only on noMoreData: 0 once set, otherwise 200. isSuccess does not change
     * it.
     */
    override fun h(layout: f_2, isSuccess: Boolean): Int {
        contentView.hide()
        return if (noMoreData) 0 else 200
    }

    override fun i(layout: f_2, height: Int, maxDragHeight: Int) {}

    /**
     * Always reports true; the flag only affects the value returned by h.
     */
    override fun m(noMoreData: Boolean): Boolean {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData
        }
        return true
    }

    override fun n(layout: f_2, oldState: RefreshState, newState: RefreshState) {
        if (loadStates.contains(newState)) {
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
    ) {
    }
}
