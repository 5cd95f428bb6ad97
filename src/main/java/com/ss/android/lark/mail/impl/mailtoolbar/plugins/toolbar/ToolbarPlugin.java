package com.ss.android.lark.mail.impl.mailtoolbar.plugins.toolbar;

/** What the compose toolbar tells the screen: keyboard and panel heights, links, the AI button. */
public class ToolbarPlugin {
    private int keyboardHeight;

    public void onImeHeightChanged(int heightInPx) {
    }

    public void onBoardHeightChanged(int heightInPx) {
    }

    public void onUri(String uri) {
    }

    public void onHideKeyboard() {
    }

    public void onKeyboardHeightChanged(int heightInPx) {
        keyboardHeight = heightInPx;
    }

    public void onStartAIConversation() {
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }
}
