/*
 * Operations the pin feature needs from outside it: opening threads, reply-in-thread views and
 * pinned messages at a list position, and saving or checking chat tab items keyed by chat, key and
 * type.
 */
package pinapi;

import android.content.Context;
import com.ss.android.lark.biz.im.api.ReplyInThreadBundle;
import com.ss.android.lark.chat.entity.chat.Chat;
import java.util.List;

/**
 * Pinned messages, threads and the chat tabs that keep pinned items.
 */
public interface PinDependency {
    void openReplyInThread(Context context, ReplyInThreadBundle params);

    void openThread(Context context, String chatId, int position);

    void openReplyInThreadAtPosition(Context context, String chatId, int position);

    void saveChatTabItems(String chatId, String key, int type, List<String> ids);

    boolean hasChatTabItem(String chatId, String key, int type);

    boolean isPinned(Chat chat);

    void openPinnedMessage(Context context, String chatId, int position, boolean fromAllPin);
}
