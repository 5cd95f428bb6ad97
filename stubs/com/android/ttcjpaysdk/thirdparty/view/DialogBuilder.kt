/*
 * Stand-in for the CJPay payment SDK's dialog builder (outside code, not served by any registry):
 * a plain dialog with a title and a top and a bottom button, each telling its listener. The icon
 * address is kept; the stand-in draws no icon.
 */
package com.android.ttcjpaysdk.thirdparty.view

import android.app.Activity
import android.app.AlertDialog

class DialogBuilder(private val activity: Activity) {
    private var title = ""
    private var topText = ""
    private var bottomText = ""
    private var listener: DialogListener? = null
    var iconUrl: String? = null
        private set

    fun setTitle(title: String) = apply { this.title = title }

    fun setButtons(top: String, bottom: String) = apply {
        topText = top
        bottomText = bottom
    }

    fun setIconUrl(url: String?) = apply { iconUrl = url }

    fun setListener(listener: DialogListener) = apply { this.listener = listener }

    fun show(): AlertDialog = AlertDialog.Builder(activity).setTitle(title)
        .setPositiveButton(topText) { _, _ -> listener?.onTopClick() }
        .setNegativeButton(bottomText) { _, _ -> listener?.onBottomClick() }
        .show()

    interface DialogListener {
        fun onTopClick()
        fun onBottomClick()
    }
}
