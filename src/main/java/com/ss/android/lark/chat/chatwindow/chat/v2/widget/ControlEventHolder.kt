package com.ss.android.lark.chat.chatwindow.chat.v2.widget

/**
 * What a list's items tell.
 */
interface ControlEventHolder {
    /** Hears the taps on a list's items. */
    fun interface Listener<T> {
        fun onItemClick(item: T)
    }
}
