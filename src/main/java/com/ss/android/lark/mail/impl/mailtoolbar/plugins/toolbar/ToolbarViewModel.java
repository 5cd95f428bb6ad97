/*
 * Hides and shows the soft keyboard for the activity's focused view, and reports heights and the
 * AI button to a ToolbarPlugin. The plugin can be swapped with setToolbarCallback.
 */
package com.ss.android.lark.mail.impl.mailtoolbar.plugins.toolbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModel;

/** The compose toolbar of a screen: its keyboard panel, its sub-toolbars and who hears its buttons. */
public class ToolbarViewModel extends ViewModel {
    /**
     * A plain ToolbarPlugin until one is set, so earlier calls still work; only the keyboard
     * height is kept.
     */
    private ToolbarPlugin callback = new ToolbarPlugin();
    private boolean subToolbarsOpen;

    public void setToolbarCallback(ToolbarPlugin callback) {
        this.callback = callback;
    }

    public void onHideKeyboardPanel(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        // Both heights go to 0 even when nothing had focus and no keyboard was hidden.
        callback.onKeyboardHeightChanged(0);
        callback.onBoardHeightChanged(0);
    }

    public void onShowKeyboardPanel(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view nothing is shown, and no height is reported either way.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focus, 0);
        }
    }

    public void clearSubToolbars() {
        subToolbarsOpen = false;
    }

    /** The toolbar's AI button. */
    public void startAIConversation() {
        // Sub-toolbars are closed before the callback hears of the AI conversation.
        clearSubToolbars();
        callback.onStartAIConversation();
    }
}
