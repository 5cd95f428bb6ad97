/*
 * Builds the IMAP server-failure dialog from its own layout. It hides the message line when no
 * message is set, and it makes the step-two and step-three detail texts open the IMAP and security
 * help pages. Each tap is reported with this dialog's pageType, so the statistics show which
 * screen raised it. The footer is kept, but its padding is removed.
 */
package com.ss.android.lark.mail.impl.client.imap

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.larksuite.component.universe_design.dialog.UDBaseDialogBuilder
import com.larksuite.component.universe_design.dialog.UDDialog
import com.larksuite.component.universe_design.dialog.UDDialogController
import com.ss.android.lark.mail.impl.monitor.NewStatistics
import com.ss.android.lark.mail.impl.navigation.MailNavigator
import com.ss.android.lark.saxmsa667.R

open class ServerFailedDialog(context: Context, val pageType: String) : UDDialogController(context) {

    override fun <T : UDBaseDialogBuilder<out T>> apply(builder: UDBaseDialogBuilder<out T>, dialog: UDDialog) {
        super.apply(builder, dialog)
    }

    override fun getDefaultContentRes(): Int {
        return R.layout.imap_server_failed_dialog
    }

    /**
     * If the base controller builds no content, this returns null and none of the wiring below
     * runs.
     */
    override fun onCreateContent(): View? { val view = super.onCreateContent() ?: return null

        // A null or empty mMessage hides the message TextView so no blank line is left in the
        // dialog.
        if (TextUtils.isEmpty(mMessage)) {
            view.findViewById<TextView>(R.id.ud_dialog_content_message_tv)?.run {
                visibility = View.GONE

            }
        }

        // Each lookup uses a safe call, so a layout without this view simply skips the listener.
        view.findViewById<TextView>(R.id.imap_server_dialog_step2_detail)?.run{
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    MailNavigator.openUrl(this@ServerFailedDialog.context, ImapLinks.getImapHelpUrl(), false)
                    NewStatistics.reportDialogClick("more_info_about_imap", pageType)
                }
            })
        }

        view.findViewById<TextView>(R.id.imap_server_dialog_step3_detail)?.run{
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    MailNavigator.openUrl(this@ServerFailedDialog.context, ImapLinks.getSecurityHelpUrl(), false)
                    NewStatistics.reportDialogClick("more_info_about_security", pageType)
                }
            })
        }
        return view
    }

    override fun onCreateFooter(): View? {
        // A null footer passes through unchanged; otherwise all four paddings are set to zero.
        val view = super.onCreateFooter() ?: return null
        view.setPadding(0,0,0,0)
        return view
    }
}
