package com.ss.android.lark.biz.core.api

import android.view.MotionEvent
import android.view.View

/**
 * Hears the floating window: shown, hidden, moved, docked at an edge, pinned in place, each with
 * whether the user's touch did it, and its touches.
 */
interface FloatCallback {
    fun onShowChanged(show: Boolean, byUser: Boolean) {}

    fun onHideChanged(hide: Boolean, byUser: Boolean) {}

    fun onMoveChanged(moving: Boolean, byUser: Boolean) {}

    fun onDockChanged(docked: Boolean, byUser: Boolean) {}

    fun onPinChanged(pinned: Boolean) {}

    fun onTouch(view: View, event: MotionEvent) {}
}
