/*
 * Gives other modules one entry point for message work. Some methods read message data (resource
 * and image keys, ordered messages, thumbnails, translation settings). Others act on it: handling
 * clicks, updating state, opening secure messages and reporting or applying link previews. Chat
 * push listeners are registered and unregistered in pairs through it.
 */
package messageapi;

import android.content.Context;
import com.bytedance.lark.pb.basic.v1.Entity;
import com.bytedance.supervisor.token.Token;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.entity.translate.LanguageInfo;
import com.ss.android.lark.export.entity.PreviewHangPoint;
import com.ss.android.lark.export.entity.UrlCardPreviewEntity;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.entity.ResourceCleanScene;
import com.ss.android.lark.widget.photo.preview.callback.OperateListener;
import java.util.List;
import java.util.Map;
import chatpush.ChatPushListener;
import kotlin.coroutines.Continuation;
import messageparser.MessageParser;

/**
 * Messages: their resources, parsing, link previews, pushes and translation.
 */
public interface MessageDependency {
    List<String> getMessageResourceKeys(boolean isThread, Message message);

    /**
     * The list holds the ids to look up in the response entity, and the result follows their
     * order.
     */
    List<Message> getOrderedMessages(Entity entity, List<String> list);

    ResourceCleanScene getResourceCleanScene(Message message);

    boolean shouldCleanResource(Message message);

    void handleMessageClick(Context context, String chatId, Message message);

    /**
     * Java picks between this overload and the next by the argument's static type, media or image
     * content.
     */
    Image getThumbnailShowImage(MediaContent mediaContent);

    Image getThumbnailShowImage(ImageContent imageContent);

    MessageParser getMessageParser();

    List<String> getMessageImageKeys(boolean isThread, Message message);

    boolean isAutoTranslateEnabled();

    /**
     * This is how a Kotlin suspend function looks from Java: the caller passes the continuation,
     * and the Object returned is either the language list or the coroutine library's suspended
     * marker.
     */
    Object getLanguageList(Continuation<? super List<? extends LanguageInfo>> continuation);

    boolean isTranslateSettingEnable();

    /**
     * Pairs with removeChatPushListener. The same instance must be passed to both so the
     * registration can be undone.
     */
    void addChatPushListener(ChatPushListener listener);

    OperateListener createOperateListener(Chat chat);

    void updateMessageState(Message message, boolean secret);

    void removeChatPushListener(ChatPushListener listener);

    void openSecureMessage(Context context, Message message, Token token);

    void reportUrlPreview(String scene, UrlCardPreviewEntity urlCardPreviewEntity);

    void setMessageTranslateEnabled(boolean enabled);

    void updateUrlHangPoints(String chatId, Map<String, PreviewHangPoint> map);

    void updatePreviewHangPoints(Map<String, PreviewHangPoint> map);

    /**
     * The map links URLs to preview entities. The Message returned is the one callers should use
     * from then on.
     */
    Message applyUrlPreviews(Message message, Map<String, UrlCardPreviewEntity> map);
}
