/*
 * Shows one-time dialogs on the mail home, using a stored string per account and type as the flag
 * that a dialog is due.
 */
package com.ss.android.lark.mail.impl.home

import android.content.Context
import com.larksuite.component.universe_design.dialog.UDDialogBuilder
import com.ss.android.lark.mail.impl.utils.MessageDialogFactory
import com.ss.android.lark.mail.userscope.utils.UserScope2
import com.ss.android.lark.saxmsa667.R

/** The mail home's one-time dialogs. */
object HomeOnboardingHelper {
    enum class OldMessageDialogType { IMAP_MIGRATION }

    /** Shows the old-message dialog that was noted for the current account, once. */
    @JvmStatic
    fun showOldMessageDialog(scope: UserScope2, context: Context, type: OldMessageDialogType) {
        val key = MessageDialogFactory.create(type, scope.accountManager().currentAccountId())
        val kv = scope.settingService()
        // No stored value means the dialog isn't due or was already shown.
        if (kv.getString(key, null) == null) return
        // The flag is cleared before the dialog is built, so a later call for the same account and
        // type returns early however this dialog ends.
        kv.putString(key, null)
        // The single button has no click handler of its own.
        UDDialogBuilder(context).title(R.string.Mail_Migration_OldMessage_Title)
            .message(context.getString(R.string.Mail_Migration_OldMessage_Desc))
            .addActionButton(R.id.ud_dialog_btn_primary, R.string.Mail_Login_LoginNotice_IUnderstand_Button, null)
            .build().show()
    }
}
