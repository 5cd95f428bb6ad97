/*
 * When the container reports a view ready, wraps it in a FloatViewHolder, sets the root click
 * listener on its float view, and only then hands the holder to the callback.
 */
package com.ss.android.lark.multitask.floating

import android.view.View
import floatwindow.ViewReadyListener

/**
 * 容器内视图就绪回调：设置根点击并透传给业务
 */
internal class ViewReadyCallback(
    private val callback: (FloatViewHolder) -> Unit,
    private val appFloat: AppFloat
) : ViewReadyListener {
    override fun onViewReady(view: View) {
        val holder = FloatViewHolder(view)
        holder.floatView.setOnClickListener(RootViewClickListener(appFloat, view))
        callback(holder)
    }
}
