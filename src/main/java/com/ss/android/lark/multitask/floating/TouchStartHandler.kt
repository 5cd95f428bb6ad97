/*
 * On each touch, schedules a DelayedPositionRunnable on the UI callback executor to re-apply the
 * window bounds after 48 ms. In compact mode it also fixes the float view's width.
 */
package com.ss.android.lark.multitask.floating

import android.view.MotionEvent
import android.view.View
import com.larksuite.framework.callback.UICallbackExecutor
import com.ss.android.lark.utils.UIHelper

/**
 * 窗口触摸事件：短延迟后同步位置，兼容模式下固定窗口宽度
 */
internal class TouchStartHandler(private val appFloat: AppFloat) : (View, MotionEvent) -> Unit {
    override fun invoke(view: View, event: MotionEvent) {
        val holder = FloatViewHolder(view)
        UICallbackExecutor.executeDelayed(DelayedPositionRunnable(appFloat, holder), 48)
        if (appFloat.isCompactMode) {
            // The width is skipped when layoutParams is null, and 64 dp is converted to pixels
            // first.
            holder.floatView.layoutParams?.width = UIHelper.dp2px(64f)
        }
    }
}
