package com.bytedance.ee.bear.facade.common.widget

import android.content.Context

/** The docs' toasts. */
object Toast {
    @JvmStatic
    fun showFailureText(context: Context, resId: Int) {
        android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show()
    }

    /** Shows the text for the given duration (android.widget.Toast's LENGTH_SHORT or LENGTH_LONG). */
    @JvmStatic
    fun showText(context: Context, text: CharSequence, duration: Int) = android.widget.Toast.makeText(context, text, duration).show()
}
