/*
 * Action row whose label is the text given at construction, not a string resource; a tap calls
 * onSeparatelySendClick with the parent view and this item.
 */
package com.ss.android.lark.mail.impl.view.dialog.action.item;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.mail.impl.view.dialog.action.ActionDialog;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionItemListener;
import com.ss.android.lark.saxmsa667.R;

/** Turns sending separately on or off. */
public class SeparatelySendActionItem extends ActionDialog.ActionItem {
    private final String text;

    public SeparatelySendActionItem(String text) {
        this.text = text;
    }

    @Override
    public String getText(Context context) {
        return text;
    }

    @Override
    public void dispatch(ActionItemListener listener, View parent) {
        // What the tap changes is left to the listener.
        listener.onSeparatelySendClick(parent, this);
    }
}
