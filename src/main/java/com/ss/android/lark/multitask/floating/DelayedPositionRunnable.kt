/*
 * Runnable that re-applies the holder's current bounds to AppFloat through applyPosition, passing
 * false as the second argument.
 */
package com.ss.android.lark.multitask.floating

/**
 * 触摸后短延迟执行的位置同步
 */
internal class DelayedPositionRunnable(
    private val appFloat: AppFloat,
    private val holder: FloatViewHolder
) : Runnable {
    override fun run() {
        appFloat.applyPosition(holder.bounds, false)
    }
}
