/*
 * Action row for read receipts whose label gains a " ✓" while switchOn is true; a tap flips
 * switchOn and then calls onReadReceiptDraftClick.
 */
package com.ss.android.lark.mail.impl.view.dialog.action.item;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.mail.impl.view.dialog.action.ActionDialog;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionItemListener;
import com.ss.android.lark.saxmsa667.R;

/** Asks for a read receipt; a tap turns switchOn over. */
public class ReadReceiptActionItem extends ActionDialog.ActionItem {
    public boolean switchOn;

    @Override
    public String getText(Context context) {
        return context.getString(R.string.Mail_ReadReceipt_Title) + (switchOn ? " ✓" : "");
    }

    @Override
    public void dispatch(ActionItemListener listener, View parent) {
        // Flipped first, so the listener reads the new value.
        switchOn = !switchOn;
        listener.onReadReceiptDraftClick(parent, this);
    }
}
