/*
 * Function object that passes both Boolean flags of a move change, unchanged, to AppFloat's
 * floatListener, and does nothing while that listener is null.
 */
package com.ss.android.lark.multitask.floating

/**
 * 透传 API 回调的标记位（onMoveChanged）
 */
internal class MoveChangedForwarder(private val appFloat: AppFloat) : (Boolean, Boolean) -> Unit {
    override fun invoke(first: Boolean, second: Boolean) {
        appFloat.floatListener?.onMoveChanged(first, second)
    }
}
