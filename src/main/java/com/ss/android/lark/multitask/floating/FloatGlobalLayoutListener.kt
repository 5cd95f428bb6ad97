/*
 * Keeps AppFloat's exclusion areas in step with the view's visibility on every global layout pass.
 * When the view is GONE its recorded rect is dropped; when it is VISIBLE the rect is recorded
 * again; an INVISIBLE view changes nothing.
 */
package com.ss.android.lark.multitask.floating

import android.view.View
import android.view.ViewTreeObserver

/**
 * View 树全局布局监听：记录排除区域并在 View 消失时清理
 */
internal class FloatGlobalLayoutListener(
    private val view: View,
    private val appFloat: AppFloat
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.visibility == View.GONE) {
            // The refresh runs only if a rect had been recorded for this view, so repeated GONE
            // passes cost nothing.
            appFloat.viewRects.remove(view)?.let {
                appFloat.exclusionRects.remove(it)
                appFloat.refreshLayout()
            }
        }
        if (view.visibility == View.VISIBLE) {
            appFloat.recordExclusion(view)
            appFloat.refreshLayout()
        }
    }
}
