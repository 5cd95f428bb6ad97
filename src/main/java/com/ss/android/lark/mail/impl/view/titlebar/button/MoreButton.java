/*
 * A title-bar button labelled with the compose screen's more text; what a tap does is whatever
 * listener the screen passes in.
 */
package com.ss.android.lark.mail.impl.view.titlebar.button;

import android.view.View;

import com.ss.android.lark.mail.impl.view.titlebar.AbsButton;
import com.ss.android.lark.saxmsa667.R;

/** Opens the screen's further actions. */
public class MoreButton extends AbsButton {
    public MoreButton(View.OnClickListener listener) {
        super(listener);
    }

    @Override
    protected int getTextRes() {
        return R.string.Mail_Compose_More;
    }
}
