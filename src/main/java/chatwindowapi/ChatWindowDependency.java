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

    void updateChatState(boolean z, String str);

    void openSetting(Context context);

    void openTeamChatFromFeed(Context context, long j, String str);

    void setTypingTranslateEnabled(boolean z);

    boolean isChatAvailable(Chat chat);

    void openTeamChat(Context context, long j, String str, Chat.ChatMode chatMode);

    void openChat(Context context, ChatBundle chatBundle);

    void openGroupInfo(Context context, String str);

    void openChatWindow(Context context, Chat chat);

    void openChatMode(Context context, String str, Chat.ChatMode chatMode, boolean z);

    void openChatSearch(Context context, String str, int i);

    void bindReplyButton(Context context, TextView textView, Message message);

    void showButtonMenu(Context context, View view, Message message);

    void openUserProfile(Context context, String str, String str2);

    TypingTranslateServiceApi getTypingTranslateService();

    boolean isChatReadOnly(Chat chat);

    boolean isChatDisbanded(Chat chat);

    boolean canEditChat(Chat chat);

    boolean canManageChat(Chat chat);

    void resetChatState();

    void showNoIMPermissionDialog(String str);

    void setInteractive(boolean z);

    boolean canSendMessage(Chat chat);

    void recordTime(String str, long j);

    long getRecordedTime(String str);
}
