/*
 * Fills the dialog with one row per address and shows it unless it is already showing, so a second
 * call on an open dialog replaces its rows.
 */
package com.ss.android.lark.mail.impl.view.dialog.action;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.ss.android.lark.mail.impl.entity.MailAddress;

import java.util.List;

/** Picks the address that a mail is sent as. */
public class ActionDialog2 extends Dialog {
    private final int height;

    public ActionDialog2(Context context, int height) {
        super(context);
        this.height = height;
    }

    /** Lists the addresses, the current one marked; a pick goes to onPicked and closes the list. */
    public void showAddressPicker(List<MailAddress> addresses, MailAddress current, Consumer<MailAddress> onPicked) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (MailAddress address : addresses) {
            TextView row = new TextView(getContext());
            boolean selected = current != null && current.getAddress().equalsIgnoreCase(address.getAddress());
            row.setText((selected ? "✓ " : "") + address.getDisplayString());
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(v -> {
                // The pick is handed over before the dialog closes.
                onPicked.accept(address);
                dismiss();
            });
            list.addView(row);
        }
        // The height is half the height given at construction, so 1600 gives 800; WRAP_CONTENT,
        // which is -2, wins only when half the height is below that.
        setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(height / 2, ViewGroup.LayoutParams.WRAP_CONTENT)));
        if (!isShowing()) {
            show();
        }
    }
}
