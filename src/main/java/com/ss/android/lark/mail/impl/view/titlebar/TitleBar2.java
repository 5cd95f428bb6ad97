/*
 * Fills a title-bar container with buttons: setButtons first clears the container, then adds each
 * button's newly made view in list order, so each call replaces the earlier set.
 */
package com.ss.android.lark.mail.impl.view.titlebar;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

/** The buttons at the end of a mail screen's title bar. */
public class TitleBar2 {
    private final Activity activity;
    private final ViewGroup buttonContainer;

    public TitleBar2(Activity activity, ViewGroup buttonContainer) {
        this.activity = activity;
        this.buttonContainer = buttonContainer;
    }

    public void setButtons(List<AbsButton> buttons) {
        buttonContainer.removeAllViews();
        for (AbsButton button : buttons) {
            buttonContainer.addView(button.createView(activity));
        }
    }
}
