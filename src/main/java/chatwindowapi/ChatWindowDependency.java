/*
 * Declares what the chat window needs from the host: opening chats, team chats, settings, group
 * info, search and profiles; checks on whether a chat is available, read-only, disbanded,
 * editable, manageable or allows sending; access to typing translation; and a key-to-time record
 * for timings. Each Boolean check takes the Chat object itself rather than an id.
 */
package chatwindowapi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.ViewModelStore;
import com.ss.android.lark.biz.im.api.bundle.ChatBundle;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import translateapi.TypingTranslateServiceApi;
import translateapi.TypingTranslateViewModelApi;

/**
 * Opening chats and what the chat window asks: rules of a chat, typing translation, timings.
 */
public interface ChatWindowDependency {
    TypingTranslateViewModelApi createChatViewModel(Chat chat, ViewModelStore viewModelStore);

    void releaseChats();

    /**
     * The flag comes before the chat id here, unlike most methods in this interface, which take
     * the id first.
     */
    void updateChatState(boolean isOpen, String chatId);

    void openSetting(Context context);

    /**
     * Unlike openTeamChat, this takes no chat mode.
     */
    void openTeamChatFromFeed(Context context, long teamId, String chatId);

    void setTypingTranslateEnabled(boolean enabled);

    boolean isChatAvailable(Chat chat);

    void openTeamChat(Context context, long teamId, String chatId, Chat.ChatMode chatMode);

    void openChat(Context context, ChatBundle chatBundle);

    void openGroupInfo(Context context, String chatId);

    void openChatWindow(Context context, Chat chat);

    void openChatMode(Context context, String chatId, Chat.ChatMode chatMode, boolean isSecret);

    void openChatSearch(Context context, String chatId, int scrollPosition);

    void bindReplyButton(Context context, TextView textView, Message message);

    void showButtonMenu(Context context, View view, Message message);

    void openUserProfile(Context context, String chatterId, String chatId);

    TypingTranslateServiceApi getTypingTranslateService();

    boolean isChatReadOnly(Chat chat);

    boolean isChatDisbanded(Chat chat);

    boolean canEditChat(Chat chat);

    boolean canManageChat(Chat chat);

    void resetChatState();

    void showNoIMPermissionDialog(String reason);

    void setInteractive(boolean interactive);

    boolean canSendMessage(Chat chat);

    /**
     * This pairs with getRecordedTime, which takes the same String key and returns a long.
     */
    void recordTime(String key, long time);

    long getRecordedTime(String key);
}
