/*
 * A title-bar send button that keeps its enabled state in a field, so setEnable works both before
 * and after the view exists.
 */
package com.ss.android.lark.mail.impl.view.titlebar.button;

import android.view.View;

import com.ss.android.lark.mail.impl.view.titlebar.AbsButton;
import com.ss.android.lark.saxmsa667.R;

/** Sends the mail; greyed out while it can't. */
public class SendButton extends AbsButton {
    private boolean enabled = true;

    public SendButton(View.OnClickListener listener) {
        super(listener);
    }

    @Override
    protected int getTextRes() {
        return R.string.Mail_Compose_Send;
    }

    @Override
    protected void onViewCreated() {
        // Applies a state that was set before the view was made.
        setEnable(enabled);
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
        if (view != null) {
            view.setEnabled(enabled);
            // A disabled button is drawn at 40 percent opacity.
            view.setAlpha(enabled ? 1f : 0.4f);
        }
    }
}
