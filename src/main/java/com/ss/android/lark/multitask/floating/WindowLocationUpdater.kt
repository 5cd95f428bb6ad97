/*
 * Stores the view's on-screen coordinates in AppFloat.positionX and positionY, then applies the
 * view's bounds with true as the second argument. In compact mode it also fixes the width to 64
 * dp.
 */
package com.ss.android.lark.multitask.floating

import android.view.View
import com.ss.android.lark.utils.UIHelper

/**
 * 记录窗口屏幕位置并同步位置（兼容模式下固定窗口宽度）
 */
internal class WindowLocationUpdater(private val appFloat: AppFloat) : (View) -> Unit {
    override fun invoke(view: View) {
        val location = intArrayOf(0, 0)
        // getLocationOnScreen fills the array in place, with index 0 holding x and index 1 holding
        // y.
        view.getLocationOnScreen(location)
        appFloat.positionX = location[0]
        appFloat.positionY = location[1]
        val holder = FloatViewHolder(view)
        appFloat.applyPosition(holder.bounds, true)
        if (appFloat.isCompactMode) {
            holder.floatView.layoutParams?.width = UIHelper.dp2px(64f)
        }
    }
}
