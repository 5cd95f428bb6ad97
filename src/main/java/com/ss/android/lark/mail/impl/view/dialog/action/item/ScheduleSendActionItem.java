/*
 * Action row labelled with the send-later string; a tap calls onScheduleSendClick with the parent
 * view and this item.
 */
package com.ss.android.lark.mail.impl.view.dialog.action.item;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.mail.impl.view.dialog.action.ActionDialog;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionItemListener;
import com.ss.android.lark.saxmsa667.R;

/** Sends the mail at a time to pick. */
public class ScheduleSendActionItem extends ActionDialog.ActionItem {

    @Override
    public String getText(Context context) {
        return context.getString(R.string.Mail_SendLater_Title);
    }

    @Override
    public void dispatch(ActionItemListener listener, View parent) {
        // Passes itself so the listener can read or change the row.
        listener.onScheduleSendClick(parent, this);
    }
}
