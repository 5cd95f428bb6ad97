/*
 * Shows the mail migration's notice dialogs. Each public method builds its title and message text
 * and passes them to show. That method builds a dialog with one acknowledge button and displays it
 * at once.
 */
package migrationui

import android.content.Context
import com.larksuite.component.universe_design.dialog.UDDialogBuilder
import com.ss.android.lark.saxmsa667.R

/** The migration's notice dialogs. */
object MailMigrationTracker {
    /**
     * A null address becomes an empty string before it is formatted into the paused text.
     */
    @JvmStatic
    fun showPauseDialog(context: Context, address: String?, provider: String?) =
        show(context, R.string.Mail_Migration_Paused_Title, context.getString(R.string.Mail_Migration_Paused_Desc, address.orEmpty()))

    /** [reason] is shown when given, else the general text. */
    @JvmStatic
    fun showLoginFailedDialog(context: Context, reason: String) =
        show(context, R.string.Mail_Migration_LoginFailed_Title, reason.ifEmpty { context.getString(R.string.Mail_Login_AuthFailed) })

    @JvmStatic
    fun showNotUploadedDialog(context: Context) =
        show(context, R.string.Mail_Migration_NotUploaded_Title, context.getString(R.string.Mail_Migration_NotUploaded_Desc))

    private fun show(context: Context, title: Int, message: String) {
        // Passing null as the button's listener attaches no callback of its own to it.
        UDDialogBuilder(context).title(title).message(message)
            .addActionButton(R.id.ud_dialog_btn_primary, R.string.Mail_Login_LoginNotice_IUnderstand_Button, null)
            .build().show()
    }
}
