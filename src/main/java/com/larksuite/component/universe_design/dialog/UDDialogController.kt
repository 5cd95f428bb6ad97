package com.larksuite.component.universe_design.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R

/**
 * Lays out a [UDDialog]: [apply] takes the builder's settings, [onCreate] inflates the root layout
 * and places the window.
 */
open class UDDialogController(val context: Context) {
    protected var mMessage: CharSequence? = null

    protected var mGravity: Int = Gravity.CENTER

    protected var mAnimStyle: Int = android.R.style.Animation_Dialog

    open fun <T : UDBaseDialogBuilder<out T>> apply(builder: UDBaseDialogBuilder<out T>, dialog: UDDialog) {
        mMessage = builder.message
    }

    open fun getDefaultRootRes(): Int = R.layout.ud_dialog

    open fun onCreate(dialog: UDDialog, savedInstanceState: Bundle?) {
        dialog.setContentView(getDefaultRootRes())
        dialog.window?.run {
            setGravity(mGravity)
            setWindowAnimations(mAnimStyle)
        }
        dialog.findViewById<TextView>(R.id.ud_dialog_content_message_tv)?.text = mMessage
    }
}
