/*
 * Supplies the list-container and message-menu context for showing messages from a merge-forward
 * bundle outside their own chat. Of the boolean flags answered with a constant, only
 * isMergeForwardScene returns true. Preview, theme, clickability, display, forward-delegate, scene
 * and selection calls hand this object to ListContainerDefaults instead of storing state here. The
 * state it does hold is written by setters and read back by the matching getters: mask colour,
 * permission, menu config, message filter and per-class message params. Selection queries answer
 * false until a message filter is set.
 */
package com.ss.android.lark.chat.mergeforward;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ss.android.lark.biz.im.api.OpenApp;
import com.ss.android.lark.biz.im.api.message.params.MessageParams;
import com.ss.android.lark.chat.chatwindow.chat.v2.push.DefaultChatDependency;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.wallpaper.ChatThemeInfo;
import com.ss.android.lark.chat.message.menu.context.MessageMenuContext;

import container.ListContainer;
import container.ListContainerDefaults;
import dependency.ChatDependency;
import display.DisplayConfig;
import filter.MessageFilter;
import forward.ForwardDelegate;
import menuconfig.MenuConfig;
import permission.DefaultPermission;
import permission.Permission;
import request.RequestManager;
import request.RequestScope;
import requestimpl.DefaultRequestManager;
import selection.SelectionState;
import chat.vo.AbsMessageVO;
import chat.vo.ChatterVO;

import java.util.HashMap;
import java.util.Map;

public class MergeForwardChatContext implements ListContainer, MessageMenuContext {

    /**
     * May be null, as the constructor accepts; getChat returns it unchanged, so callers must
     * handle a missing chat.
     */
    @Nullable
    private final Chat chat;
    /**
     * Holds the value passed to the constructor as rtcChatType and is returned by getChatType.
     */
    private final int chatType;
    private final FragmentActivity activity;
    private final Fragment fragment;

    private int displayMode;
    /**
     * Default mask colour, kept until setMaskColor replaces it; getMaskColor returns whichever
     * value is current.
     */
    private int maskColor = 0xFE7FFFFF;
    /**
     * Starts as a DefaultPermission, so getPermission has a value before setPermission is ever
     * called; each later setPermission merges the current holder into the new one.
     */
    private Permission themeHolder = new DefaultPermission();
    /**
     * Null until setMenuConfig is called, and getMenuConfig returns null in that case.
     */
    private MenuConfig menuConfig = null;
    /**
     * Null until setMessageFilter is called; each selection query below checks for null and
     * answers false without a filter.
     */
    private MessageFilter filter;
    /**
     * Created with the context and used only by obtainScope to hand out request scopes.
     */
    private RequestManager requestManager = new DefaultRequestManager();
    /**
     * Created lazily by the first putParams call, so getParams must treat null as having no params
     * stored.
     */
    private Map<Class<? extends MessageParams>, MessageParams> paramsMap = null;


    public MergeForwardChatContext(@NonNull FragmentActivity activity, @Nullable Chat chat, int rtcChatType, Fragment fragment) {
        this.activity = activity;
        this.chat = chat;
        this.chatType = rtcChatType;
        this.fragment = fragment;
    }

    @Override
    public boolean isPreviewMode() {
        // None of these values is stored in this class; each call passes this context to
        // ListContainerDefaults and returns its answer.
        return ListContainerDefaults.isPreviewMode(this);
    }

    @Override
    public ChatThemeInfo getChatThemeInfo() {
        return ListContainerDefaults.getChatThemeInfo(this);
    }

    @Override
    public boolean isClickable() {
        return ListContainerDefaults.isClickable(this);
    }

    @Override
    public boolean isOncall() {
        return false;
    }

    @Override
    public boolean isTopicGroup() {
        return false;
    }

    @Override
    public DisplayConfig getDisplayConfig() {
        return ListContainerDefaults.getDisplayConfig(this);
    }

    @Override
    public ForwardDelegate getForwardDelegate() {
        return ListContainerDefaults.getForwardDelegate(this);
    }

    @Override
    public String getScene() {
        return ListContainerDefaults.getScene(this);
    }

    @Override
    public boolean isTeamChat() {
        return false;
    }

    @Override
    public boolean isThread() {
        return false;
    }

    @Override
    public boolean isMergeForwardScene() {
        return true;
    }

    @Override
    public boolean isCustomerService() {
        return false;
    }

    @Override
    public boolean isSuperApp() {
        return false;
    }

    @Override
    public void setSelectionState(SelectionState data) {
        ListContainerDefaults.setSelectionState(this, data);
    }

    @Override
    public SelectionState getSelectionState() {
        return ListContainerDefaults.getSelectionState(this);
    }

    @Override
    public boolean isCrossTenant() {
        return false;
    }

    @Override
    public RequestScope obtainScope(String lifeCycleId, String cid) {
        // Delegates to the request manager created with this context, passing both ids through
        // unchanged.
        return requestManager.obtainScope(lifeCycleId, cid);
    }

    @Override
    public void setForwardDelegate(ForwardDelegate forwardDelegate) {
        ListContainerDefaults.setForwardDelegate(this, forwardDelegate);
    }

    @Override
    public FragmentActivity getContext() {
        return activity;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public Chat getChat() {
        return chat;
    }


    @Override
    public int getChatType() {
        return chatType;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    /**
     * Highlighting is not kept here: ids passed in are dropped and getHighlightIds returns null.
     */
    @Override
    public void setHighlightIds(int[] ids) {

    }

    @Override
    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    @Override
    public int[] getHighlightIds() {
        return null;
    }

    @Override
    public void setMaskColor(int color) {
        maskColor = color;
    }

    @Override
    public int getMaskColor() {
        return maskColor;
    }

    @Override
    public Permission getPermission() {
        return themeHolder;
    }

    @Override
    public void setPermission(Permission permission) {
        // Merges the current holder into the incoming one before replacing it, so accumulated
        // permission state carries over. Passing the current instance again skips the merge, which
        // would otherwise merge an object into itself.
        if (themeHolder != permission) {
            permission.merge(themeHolder);
        }
        themeHolder = permission;
    }

    @Override
    public MenuConfig getMenuConfig() {
        return menuConfig;
    }

    @Override
    public void setMenuConfig(MenuConfig menuConfig) {
        this.menuConfig = menuConfig;
    }

    @Override
    public void setMessageFilter(MessageFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean isMultiSelecting() {
        // False until a filter is set; afterwards the filter decides. isMessageSelectable and
        // isMessageChecked follow the same rule.
        return filter != null && filter.isMultiSelecting();
    }

    @Override
    public boolean isSearchMode() {
        return false;
    }

    @Override
    public String getExtraId() {
        return "";
    }


    @Override
    public boolean isBot() {
        return false;
    }

    @Override
    public OpenApp getOpenApp() {
        return null;
    }

    @Override
    public boolean isMessageSelectable(AbsMessageVO cardActionHandler) {
        return filter != null && filter.canSelect(cardActionHandler);
    }

    @Override
    public boolean isMessageChecked(AbsMessageVO cardActionHandler) {
        return filter != null && filter.isChecked(cardActionHandler);
    }

    @Override
    public String getChatId() {
        return "";
    }

    @Override
    public boolean isSoloChat() {
        return false;
    }

    @Override
    public boolean isAIChat() {
        return false;
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public boolean isHistoryMode() {
        return false;
    }

    @Override
    public boolean isSecret() {
        return false;
    }

    @Override
    public void setInputContent(String content) {

    }

    @Override
    public <T extends MessageParams> T getParams(Class<T> paramsClazz) {
        // Example: before any putParams call, or after putParams stored only class A, asking for
        // class B returns null. The final cast is unchecked and relies on each entry being stored
        // under its own class key.
        if (paramsMap == null) {
            return null;
        }
        MessageParams targetObj = paramsMap.get(paramsClazz);
        if (targetObj == null) {
            return null;
        }
        return (T) targetObj;
    }

    @Override
    public void putParams(Map<Class<? extends MessageParams>, ? extends MessageParams> params) {
        if (paramsMap == null) {
            // The first call copies the caller's map into a new HashMap, so later changes to that
            // map do not reach this context. Later calls merge into it, and a repeated class key
            // replaces the earlier params object.
            paramsMap = new HashMap<>(params);
        } else {
            paramsMap.putAll(params);
        }
    }

    @Override
    public ChatterVO getCurrentChatter() {
        return null;
    }

    @Override
    public ChatterVO getTargetChatter() {
        return null;
    }

    @Override
    public boolean isMeeting() {
        return false;
    }

    @Override
    public <T extends ChatDependency>
    T get() {
        // Returns the shared DefaultChatDependency instance cast to whatever T the caller infers;
        // if T is a type that instance does not implement, the call site throws
        // ClassCastException.
        return (T) DefaultChatDependency.INSTANCE;
    }
}
