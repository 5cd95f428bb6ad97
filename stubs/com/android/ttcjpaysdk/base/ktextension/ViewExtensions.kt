/*
 * Stand-in for the CJPay payment SDK's Kotlin extensions (outside code, not served by any
 * registry): a delayed run on a view, and a dialog shown only while its activity lives.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.thirdparty.view.DialogBuilder

fun View.runDelayed(block: () -> Unit, delayMs: Long) {
    postDelayed(block, delayMs)
}

fun DialogBuilder.showSafely(activity: Activity?) {
    if (activity != null && !activity.isFinishing) show()
}
