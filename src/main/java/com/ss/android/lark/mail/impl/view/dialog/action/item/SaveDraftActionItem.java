/*
 * Action row labelled with the save-draft string; a tap calls onSaveDraftClick with the parent
 * view and this item.
 */
package com.ss.android.lark.mail.impl.view.dialog.action.item;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.mail.impl.view.dialog.action.ActionDialog;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionItemListener;
import com.ss.android.lark.saxmsa667.R;

/** Saves the draft and leaves. */
public class SaveDraftActionItem extends ActionDialog.ActionItem {

    @Override
    public String getText(Context context) {
        return context.getString(R.string.Mail_Compose_SaveDraft);
    }

    @Override
    public void dispatch(ActionItemListener listener, View parent) {
        // Passes itself so the listener can read or change the row.
        listener.onSaveDraftClick(parent, this);
    }
}
