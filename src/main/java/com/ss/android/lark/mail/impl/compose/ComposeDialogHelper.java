/*
 * Shows the compose screen's questions, notices and waits. Every alert goes through one private
 * builder helper: each method picks the message, the button labels and the listeners. Methods that
 * take an Activity argument build on it; the rest use the Activity given at construction. A single
 * progress dialog is made on first request and reused, so its message stays whatever was last set
 * on it.
 */
package com.ss.android.lark.mail.impl.compose;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.core.util.Consumer;

import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionDialog2;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.saxmsa667.R;

import java.util.List;

/** The dialogs of the compose screen: the send checks' questions and notices, and the waits. */
class ComposeDialogHelper {
    /**
     * The Activity used by the methods that take none, and the one the progress dialog is built
     * on.
     */
    private final Activity activity;
    /**
     * Null until getLoadingDialog is first called; after that the same dialog serves every wait.
     */
    private ProgressDialog loadingDialog;

    ComposeDialogHelper(Activity activity, UserScope2 userScope) {
        this.activity = activity;
    }

    /**
     * The positive button is always present, while the negative one is added only for a nonzero
     * label id. onCancel fires on back or an outside tap, not on a button press. A button with a
     * null listener still dismisses the dialog, as every AlertDialog button does.
     */
    private static AlertDialog show(Activity activity, CharSequence title, CharSequence message, int positive,
            DialogInterface.OnClickListener onPositive, int negative, DialogInterface.OnClickListener onNegative,
            DialogInterface.OnCancelListener onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, onPositive).setOnCancelListener(onCancel);
        // Resource ids are never 0, so 0 serves as the sign for a one-button dialog.
        if (negative != 0) {
            builder.setNegativeButton(negative, onNegative);
        }
        return builder.show();
    }

    private static String text(Activity activity, int resId) {
        return activity.getString(resId);
    }

    /**
     * Static, so it can be shown without a helper instance. Save runs onSave, and Cancel only
     * dismisses.
     */
    static void showSaveDraftDialog(Activity activity, DialogInterface.OnClickListener onSave) {
        show(activity, null, text(activity, R.string.Mail_Compose_SaveDraftAsk), R.string.Mail_Compose_SaveDraft, onSave,
                R.string.Mail_Common_Cancel, null, null);
    }

    /**
     * The same one-button notice as showAlertDialog, but with a title, and Confirm runs nothing.
     */
    void showAlert(Activity activity, String title, String message) {
        show(activity, title, message, R.string.Mail_Common_Confirm, null, 0, null, null);
    }

    void showAlertDialog(Activity activity, String message, DialogInterface.OnClickListener onConfirm) {
        show(activity, null, message, R.string.Mail_Common_Confirm, onConfirm, 0, null, null);
    }

    /**
     * The caller picks the confirming label through confirmRes. Cancel only dismisses.
     */
    void showConfirm(Activity activity, DialogInterface.OnClickListener onConfirm, int confirmRes, String tips) {
        show(activity, null, tips, confirmRes, onConfirm, R.string.Mail_Common_Cancel, null, null);
    }

    void showCloseDialog(DialogInterface.OnClickListener onClose) {
        show(activity, null, text(activity, R.string.Mail_Compose_CloseAsk), R.string.Mail_Common_Confirm, onClose,
                R.string.Mail_Common_Cancel, null, null);
    }

    /**
     * Uses the default question text; the overload below does the rest.
     */
    void showSendConfirmDialog(DialogInterface.OnClickListener onSend, DialogInterface.OnClickListener onCancel) {
        showSendConfirmDialog(text(activity, R.string.Mail_Compose_SendAsk), onSend, onCancel);
    }

    void showSendConfirmDialog(String content, DialogInterface.OnClickListener onSend, DialogInterface.OnClickListener onCancel) {
        // onCancel is tied to the Cancel button only, so leaving with back calls neither listener.
        show(activity, null, content, R.string.Mail_Compose_SendAnyway, onSend, R.string.Mail_Common_Cancel, onCancel, null);
    }

    /** The large attachments have expired: they must be removed or added again. */
    void showSendConfirmDialog(Activity activity) {
        // A notice only: Confirm dismisses and nothing is run.
        show(activity, null, text(activity, R.string.Mail_Compose_LargeAttachmentExpired), R.string.Mail_Common_Confirm, null,
                0, null, null);
    }

    void showSeparatelySendConflictDialog(DialogInterface.OnClickListener onSendNormally, DialogInterface.OnClickListener onCancel) {
        show(activity, null, text(activity, R.string.Mail_Compose_SeparatelySendConflict), R.string.Mail_Compose_SendAnyway,
                onSendNormally, R.string.Mail_Common_Cancel, onCancel, null);
    }

    /**
     * Both buttons act: the positive one sends as is and the negative one converts. Back dismisses
     * without calling either.
     */
    void showLargeFileChoiceDialog(Activity activity, DialogInterface.OnClickListener onSendAsIs, DialogInterface.OnClickListener onConvert) {
        show(activity, null, text(activity, R.string.Mail_Compose_LargeAttachmentExternal), R.string.Mail_Compose_SendAnyway,
                onSendAsIs, R.string.Mail_Compose_ConvertLargeAttachment, onConvert, null);
    }

    /**
     * Same text as showLargeFileChoiceDialog, but with a single button. Back or an outside tap
     * reaches onCancel, so the caller still learns the send was dropped.
     */
    void showLargeFileNoticeDialog(Activity activity, DialogInterface.OnCancelListener onCancel, DialogInterface.OnClickListener onSend) {
        show(activity, null, text(activity, R.string.Mail_Compose_LargeAttachmentExternal), R.string.Mail_Compose_SendAnyway,
                onSend, 0, null, onCancel);
    }

    void showHarmfulAttachmentDialog(Activity activity, int count, DialogInterface.OnClickListener onRemove,
            DialogInterface.OnCancelListener onCancel) {
        // count both picks the plural form and fills its placeholder; for example, 3 gives the
        // plural text for three with 3 in it.
        show(activity, null, activity.getResources().getQuantityString(R.plurals.Mail_Compose_HarmfulAttachments, count, count),
                R.string.Mail_Compose_RemoveAndSend, onRemove, 0, null, onCancel);
    }

    void showLargeHarmfulAttachmentDialog(Activity activity, int harmfulCount, int attachmentCount,
            DialogInterface.OnClickListener onRemove, DialogInterface.OnCancelListener onCancel) {
        // The title counts the harmful files and the message counts all attachments; for example,
        // 2 and 5 for two harmful files among five.
        show(activity, activity.getResources().getQuantityString(R.plurals.Mail_Compose_HarmfulAttachments, harmfulCount, harmfulCount),
                activity.getResources().getQuantityString(R.plurals.Mail_Compose_Attachments, attachmentCount, attachmentCount),
                R.string.Mail_Compose_RemoveAndSend, onRemove, 0, null, onCancel);
    }

    void showRestrictOutboundDialog(Activity activity, DialogInterface.OnClickListener onKeep, DialogInterface.OnClickListener onDelete) {
        // The positive button carries the Cancel label and runs onKeep, while the negative one
        // carries the Delete label and runs onDelete.
        show(activity, null, text(activity, R.string.Mail_RestrictOutbound_Desc), R.string.Mail_Common_Cancel, onKeep,
                R.string.Mail_RestrictOutbound_Delete, onDelete, null);
    }

    void showEmptySubjectDialog() {
        show(activity, null, text(activity, R.string.Mail_Compose_ScheduleNeedsSubject), R.string.Mail_Common_Confirm, null, 0, null, null);
    }

    void showSubjectBodyEmptyDialog(Activity activity, DialogInterface.OnClickListener onSend, DialogInterface.OnCancelListener onCancel) {
        show(activity, null, text(activity, R.string.Mail_Compose_SubjectBodyEmpty), R.string.Mail_Compose_SendAnyway, onSend,
                0, null, onCancel);
    }

    void showLimitDialog(Activity activity, int count, DialogInterface.OnClickListener onConfirm) {
        // count again chooses the plural form and fills it. Confirm runs onConfirm.
        show(activity, null, activity.getResources().getQuantityString(R.plurals.Mail_Compose_RecipientsOverLimit, count, count),
                R.string.Mail_Common_Confirm, onConfirm, 0, null, null);
    }

    void showUploadFailedDialog(Activity activity, String message, String content, DialogInterface.OnClickListener onRetry,
            DialogInterface.OnClickListener onRemove) {
        // Here message becomes the title and content the body. Retry runs onRetry and Remove runs
        // onRemove.
        show(activity, message, content, R.string.Mail_Compose_Retry, onRetry, R.string.Mail_Compose_Remove, onRemove, null);
    }

    void showSendWaitHint(String hint) {
        show(activity, null, hint, R.string.Mail_Common_Confirm, null, 0, null, null);
    }

    void showSaveWaitHint(DialogInterface.OnClickListener onCancel, String hint) {
        // Confirm only dismisses; Cancel runs onCancel.
        show(activity, null, hint, R.string.Mail_Common_Confirm, null, R.string.Mail_Common_Cancel, onCancel, null);
    }

    void showSendingProgress(Activity activity) {
        // Overwrites the shared dialog's message, so a later getLoadingDialog().show() elsewhere
        // also reads as sending.
        getLoadingDialog().setMessage(activity.getString(R.string.Mail_Toast_Sending));
        getLoadingDialog().show();
    }

    ProgressDialog getLoadingDialog() {
        if (loadingDialog == null) {
            // Built lazily, with the loading text set only at creation.
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage(activity.getString(R.string.Mail_Cover_Loading));
        }
        return loadingDialog;
    }

    /** The addresses to send as, the current one marked; a pick goes to onPicked. */
    ActionDialog2 showFromPicker(Activity activity, int height, List<MailAddress> addresses, MailAddress current,
            Consumer<MailAddress> onPicked, DialogInterface.OnDismissListener onDismiss) {
        ActionDialog2 dialog = new ActionDialog2(activity, height);
        // The dismiss listener is set before the picker shows, so every way of closing reaches
        // onDismiss. The dialog is returned so the caller can close it.
        dialog.setOnDismissListener(onDismiss);
        dialog.showAddressPicker(addresses, current, onPicked);
        return dialog;
    }
}
