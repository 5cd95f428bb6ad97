/*
 * Loading dialog shown at the bottom of the screen, built on UDDialogController. apply lets the
 * base class copy the builder's settings, then fills a blank message with the default loading text
 * and forces bottom gravity and the animation style. onCreate then writes the final message into
 * the custom layout's text view.
 */
package ui.bottomloading

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.larksuite.component.universe_design.dialog.UDBaseDialogBuilder
import com.larksuite.component.universe_design.dialog.UDDialog
import com.larksuite.component.universe_design.dialog.UDDialogController
import com.ss.android.lark.saxmsa667.R

class BottomLoadingDialogController(context: Context) : UDDialogController(context) {

    override fun <T : UDBaseDialogBuilder<out T>> apply(builder: UDBaseDialogBuilder<out T>, dialog: UDDialog) {
        super.apply(builder, dialog)
        // Runs after super.apply, so a null or blank builder message is replaced with the
        // localized loading string, while a non-blank message is kept.
        if (mMessage.isNullOrBlank()) {
            mMessage = context.getString(R.string.Lark_Legacy_InLoading)
        }
        // Gravity and animation style are assigned after super.apply, so any values from the
        // builder are overwritten.
        mGravity = Gravity.BOTTOM
        mAnimStyle = 0
    }

    override fun getDefaultRootRes(): Int {
        return R.layout.signin_sdk_dialog_bottom_loading
    }

    override fun onCreate(dialog: UDDialog, savedInstanceState: Bundle?) {
        super.onCreate(dialog, savedInstanceState)
        // The safe call skips the text update if the layout has no view with this id, leaving the
        // dialog without a message.
        dialog.findViewById<TextView>(R.id.ud_dialog_content_message_tv)?.text = mMessage
    }
}
