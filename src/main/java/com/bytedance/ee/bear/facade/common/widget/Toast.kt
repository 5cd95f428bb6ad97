package com.bytedance.ee.bear.facade.common.widget

import android.content.Context

/** The docs' toasts. */
object Toast {
    @JvmStatic
    fun showFailureText(context: Context, resId: Int) {
        android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show()
    }
}
