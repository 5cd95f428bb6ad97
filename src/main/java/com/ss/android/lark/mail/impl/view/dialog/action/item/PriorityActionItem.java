/*
 * Action row labelled with the priority title, followed by two spaces and arrowText when that is
 * set; a tap calls onPriorityDraftClick.
 */
package com.ss.android.lark.mail.impl.view.dialog.action.item;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.mail.impl.view.dialog.action.ActionDialog;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionItemListener;
import com.ss.android.lark.saxmsa667.R;

/** Sets the mail's priority; arrowText is the current one. */
public class PriorityActionItem extends ActionDialog.ActionItem {
    public String arrowText;

    @Override
    public String getText(Context context) {
        // With arrowText null, only the title shows; with "High", the label reads the title, two
        // spaces, then "High".
        return context.getString(R.string.Mail_Priority_Title) + (arrowText == null ? "" : "  " + arrowText);
    }

    @Override
    public void dispatch(ActionItemListener listener, View parent) {
        listener.onPriorityDraftClick(parent, this);
    }
}
