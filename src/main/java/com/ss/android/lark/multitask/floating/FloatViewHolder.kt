package com.ss.android.lark.multitask.floating

import android.graphics.Rect
import android.view.View
import floatwindow.FloatWindow

/** A view of the floating window, seen from the window that holds it. */
internal class FloatViewHolder(view: View) {
    val floatView: View = generateSequence(view) { it.parent as? View }.firstOrNull { it is FloatWindow } ?: view

    val controller: FloatWindow
        get() = floatView as FloatWindow

    /** The window's rect on the screen. */
    val bounds: Rect
        get() {
            val location = IntArray(2).also(floatView::getLocationOnScreen)
            return Rect(location[0], location[1], location[0] + floatView.width, location[1] + floatView.height)
        }
}
