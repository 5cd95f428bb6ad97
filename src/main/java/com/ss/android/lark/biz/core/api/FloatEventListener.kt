package com.ss.android.lark.biz.core.api

import android.view.View

/** Hears a view put into the floating window and taken out of it. */
interface FloatEventListener {
    fun onViewAdded(view: View)

    fun onViewRemoved(view: View)
}
