package com.ss.android.lark.chatwindow.view.burn

import android.content.Context
import android.widget.TextView

/**
 * Shows the seconds left before a secret message burns.
 */
class CountDownView(context: Context) : TextView(context) {
    fun setSecondsLeft(seconds: Int) {
        text = seconds.coerceAtLeast(0).toString()
    }
}
