package com.ss.android.lark.biz.core.api

/** Hears a floating view shown (action 1) or hidden (action 2), by its key. */
fun interface FloatActionListener {
    fun onAction(key: String, action: Int)
}
