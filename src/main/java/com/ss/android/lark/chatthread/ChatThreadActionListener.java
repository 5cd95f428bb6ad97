/*
 * Receives one MenuAction; ChatThreadModel.setActionListener accepts an implementation of it.
 */
package com.ss.android.lark.chatthread;

import menu.MenuAction;

public interface ChatThreadActionListener {
    void onAction(MenuAction menuAction);
}
