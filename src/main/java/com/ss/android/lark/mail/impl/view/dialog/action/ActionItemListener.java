/*
 * Receives taps from the action sheet, one method per action item; each method gets the view the
 * sheet was shown for and the tapped item, whose state it can read.
 */
package com.ss.android.lark.mail.impl.view.dialog.action;

import android.view.View;

/** The compose actions of the action sheet. */
public interface ActionItemListener {
    void onScheduleSendClick(View parent, ActionDialog.ActionItem item);

    void onDiscardDraftClick(View parent, ActionDialog.ActionItem item);

    void onSaveDraftClick(View parent, ActionDialog.ActionItem item);

    void onReadReceiptDraftClick(View parent, ActionDialog.ActionItem item);

    void onPriorityDraftClick(View parent, ActionDialog.ActionItem item);

    void onSeparatelySendClick(View parent, ActionDialog.ActionItem item);
}
