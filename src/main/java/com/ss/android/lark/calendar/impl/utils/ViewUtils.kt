package com.ss.android.lark.calendar.impl.utils

import android.view.View

object ViewUtils {
    /** Shows the view, or hides it without keeping its space. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
