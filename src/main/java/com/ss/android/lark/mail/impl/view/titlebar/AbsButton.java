/*
 * Builds a title-bar button's view: createView makes a new TextView from the subclass's text
 * resource and the listener given at construction, keeps it in view, then calls onViewCreated so
 * subclasses can style it.
 */
package com.ss.android.lark.mail.impl.view.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** A title-bar button: a word that does something when tapped. */
public abstract class AbsButton {
    private final View.OnClickListener listener;
    protected TextView view;

    protected AbsButton(View.OnClickListener listener) {
        this.listener = listener;
    }

    protected abstract int getTextRes();

    protected void onViewCreated() {
    }

    View createView(Context context) {
        view = new TextView(context);
        view.setText(getTextRes());
        view.setPadding(24, 0, 24, 0);
        view.setOnClickListener(listener);
        onViewCreated();
        return view;
    }
}
