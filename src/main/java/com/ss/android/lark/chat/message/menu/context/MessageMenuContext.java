package com.ss.android.lark.chat.message.menu.context;

import chat.vo.AbsMessageVO;
import filter.MessageFilter;
import menuconfig.MenuConfig;
import permission.Permission;

/**
 * What a message's menu reads and sets on its list: the menu's actions, what they may do, the
 * mask and highlights, and which messages are selected.
 */
public interface MessageMenuContext {
    void setHighlightIds(int[] ids);

    int[] getHighlightIds();

    void setDisplayMode(int mode);

    void setMaskColor(int color);

    int getMaskColor();

    Permission getPermission();

    void setPermission(Permission permission);

    MenuConfig getMenuConfig();

    void setMenuConfig(MenuConfig menuConfig);

    void setMessageFilter(MessageFilter filter);

    boolean isMultiSelecting();

    boolean isMessageSelectable(AbsMessageVO cardActionHandler);

    boolean isMessageChecked(AbsMessageVO cardActionHandler);
}
