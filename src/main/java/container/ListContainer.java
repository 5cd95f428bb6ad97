/*
 * Describes a message list's context. Implementations must supply the activity, the chat, the chat
 * id, the request scope and parameter access; every other method has a default. Those defaults
 * take one of three forms: a constant, a check on getChat() that treats a null chat as false or
 * -1, or a call into ListContainerDefaults with this container. ListContainerDefaults reads back
 * through the container's own methods, so overriding isGroup, isThread or isPreviewMode also
 * changes the display config, the scene and clickability.
 */
package container;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ss.android.lark.biz.im.api.OpenApp;
import com.ss.android.lark.biz.im.api.message.params.MessageParams;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.wallpaper.ChatThemeInfo;

import java.util.Map;

import chat.vo.ChatterVO;
import dependency.ChatDependency;
import display.DisplayConfig;
import forward.ForwardDelegate;
import request.RequestScope;
import selection.SelectionState;

/**
 * The context of a message list: its chat, its screen, and what kind of list it is. The defaults
 * fit a plain chat's list; what the list keeps of its own is kept through ListContainerDefaults.
 */
public interface ListContainer {
    FragmentActivity getContext();

    Chat getChat();

    String getChatId();

    /**
     * Null by default, so callers must handle a list that has no fragment.
     */
    default Fragment getFragment() {
        return null;
    }

    default boolean isPreviewMode() {
        return ListContainerDefaults.isPreviewMode(this);
    }

    default ChatThemeInfo getChatThemeInfo() {
        return ListContainerDefaults.getChatThemeInfo(this);
    }

    /**
     * Goes through this.isPreviewMode, so an override of that method also decides clickability.
     */
    default boolean isClickable() {
        return ListContainerDefaults.isClickable(this);
    }

    /**
     * Built as DisplayConfig(true, isGroup()), so an override of isGroup also changes it.
     */
    default DisplayConfig getDisplayConfig() {
        return ListContainerDefaults.getDisplayConfig(this);
    }

    default ForwardDelegate getForwardDelegate() {
        return ListContainerDefaults.getForwardDelegate(this);
    }

    /**
     * Stored in a synchronized WeakHashMap keyed by this container, so the value lasts as long as
     * the container is referenced and the key follows the implementation's equals and hashCode.
     */
    default void setForwardDelegate(ForwardDelegate forwardDelegate) {
        ListContainerDefaults.setForwardDelegate(this, forwardDelegate);
    }

    /**
     * Example: a merge-forward list gives "merge_forward" even when isThread is true; otherwise
     * the result is "thread" or "chat".
     */
    default String getScene() {
        return ListContainerDefaults.getScene(this);
    }

    /**
     * Kept in the same kind of weak, synchronized map as the forward delegate.
     */
    default void setSelectionState(SelectionState data) {
        ListContainerDefaults.setSelectionState(this, data);
    }

    default SelectionState getSelectionState() {
        return ListContainerDefaults.getSelectionState(this);
    }

    default boolean isOncall() {
        return false;
    }

    default boolean isTopicGroup() {
        // With a null chat the result is false; the same holds for isThread, isSoloChat and
        // isGroup.
        return getChat() != null && getChat().getType() == Chat.Type.TOPIC_GROUP;
    }

    default boolean isTeamChat() {
        return false;
    }

    default boolean isThread() {
        return getChat() != null && getChat().isThread();
    }

    default boolean isMergeForwardScene() {
        return false;
    }

    default boolean isCustomerService() {
        return false;
    }

    default boolean isSuperApp() {
        return false;
    }

    default boolean isCrossTenant() {
        return false;
    }

    RequestScope obtainScope(String lifeCycleId, String cid);

    default int getChatType() {
        // Returns -1 with no chat; otherwise the chat type's enum ordinal, which depends on the
        // declaration order of Chat.Type.
        return getChat() == null ? -1 : getChat().getType().ordinal();
    }

    default boolean isPinned() {
        return false;
    }

    default boolean isSearchMode() {
        return false;
    }

    default String getExtraId() {
        return "";
    }

    default boolean isBot() {
        return false;
    }

    default OpenApp getOpenApp() {
        return null;
    }

    default boolean isSoloChat() {
        return getChat() != null && getChat().isP2PChat();
    }

    default boolean isAIChat() {
        return false;
    }

    default boolean isGroup() {
        return getChat() != null && getChat().isGroup();
    }

    default boolean isHistoryMode() {
        return false;
    }

    default boolean isSecret() {
        return false;
    }

    default boolean isMeeting() {
        return false;
    }

    /**
     * Input is ignored by default; only implementations that override this use it.
     */
    default void setInputContent(String content) {
    }

    <T extends MessageParams> T getParams(Class<T> paramsClazz);

    void putParams(Map<Class<? extends MessageParams>, ? extends MessageParams> params);

    default ChatterVO getCurrentChatter() {
        return null;
    }

    default ChatterVO getTargetChatter() {
        return null;
    }

    <T extends ChatDependency> T get();
}
