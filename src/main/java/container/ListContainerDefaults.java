package container;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.wallpaper.ChatThemeInfo;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import display.DisplayConfig;
import forward.ForwardDelegate;
import selection.SelectionState;

/**
 * What a message list's context answers by default, from its chat, and what it keeps of its own
 * (its forward delegate and selection), for as long as the context lives.
 */
public final class ListContainerDefaults {
    private static final Map<ListContainer, ForwardDelegate> FORWARD = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<ListContainer, SelectionState> SELECTION = Collections.synchronizedMap(new WeakHashMap<>());

    private ListContainerDefaults() {
    }

    /** A chat that the user is not a member of is previewed. */
    public static boolean isPreviewMode(ListContainer container) {
        Chat chat = container.getChat();
        return chat != null && !chat.isMember();
    }

    public static ChatThemeInfo getChatThemeInfo(ListContainer container) {
        Chat chat = container.getChat();
        return chat == null || chat.backgroundKey == null ? null : new ChatThemeInfo(chat.getId(), chat.backgroundKey);
    }

    public static boolean isClickable(ListContainer container) {
        return !container.isPreviewMode();
    }

    /** Senders' names show in groups; avatars show everywhere. */
    public static DisplayConfig getDisplayConfig(ListContainer container) {
        return new DisplayConfig(true, container.isGroup());
    }

    public static ForwardDelegate getForwardDelegate(ListContainer container) {
        return FORWARD.get(container);
    }

    public static void setForwardDelegate(ListContainer container, ForwardDelegate delegate) {
        FORWARD.put(container, delegate);
    }

    public static String getScene(ListContainer container) {
        if (container.isMergeForwardScene()) {
            return "merge_forward";
        }
        return container.isThread() ? "thread" : "chat";
    }

    public static void setSelectionState(ListContainer container, SelectionState state) {
        SELECTION.put(container, state);
    }

    public static SelectionState getSelectionState(ListContainer container) {
        return SELECTION.get(container);
    }
}
