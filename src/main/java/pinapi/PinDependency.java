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

    void openThread(Context context, String str, int i);

    void openReplyInThreadAtPosition(Context context, String str, int i);

    void saveChatTabItems(String str, String str2, int i, List<String> list);

    boolean hasChatTabItem(String str, String str2, int i);

    boolean isPinned(Chat chat);

    void openPinnedMessage(Context context, String str, int i, boolean z);
}
