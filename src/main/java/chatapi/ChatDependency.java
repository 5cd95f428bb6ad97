/*
 * Declares the chat and chatter operations the module asks of its host: loading and creating
 * chats, listing members, naming chatters, checking permissions and registering chat change
 * listeners. Some methods return their result directly, while others hand it to an
 * IGetDataCallback.
 */
package chatapi;

import com.bytedance.lark.pb.basic.v1.Entity;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.chat.api.IChatParser;
import com.ss.android.lark.chat.api.IChatterParser;
import com.ss.android.lark.chat.api.service.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.ChatChattersResult;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import java.util.List;
import chatlistener.ChatChangeListener;
import chatlistenerregistry.ChatChangeListenerRegistry;
import chattername.ChatterNameProvider;

/**
 * Chats and chatters: the chat service, lookups, names and listeners.
 */
public interface ChatDependency {
    ChatterNameProvider getChatterNameProvider();

    boolean isSecretChatEnable(String scene);

    /**
     * Creates a chat from a name, a description and member ids, and hands the new chat to the
     * callback.
     */
    void createChat(String name, String description, Iterable<String> chatterIds, IGetDataCallback<Chat> iGetDataCallback);

    IChatService getChatService();

    List<ChatChatter> getRecentChatters(String chatId, int count);

    void getChatters(String chatId, IGetDataCallback<List<Chatter>> iGetDataCallback);

    void fetchChatChatters(String chatId, IGetDataCallback<List<ChatChatter>> iGetDataCallback);

    String getChatterAlias(Chatter chatter);

    String getChatterName(Chatter chatter);

    String getChatterDisplayName(Chatter chatter);

    Chat loadChatById(String chatId);

    Chat getLocalChat(String chatId);

    boolean isChatVisible(Chat chat);

    boolean isChatRestricted(Chat chat);

    ChatChangeListenerRegistry getChatListenerRegistry();

    Chat getChatById(String chatId);

    IChatParser getChatParser();

    IChatterParser getChatterParser();

    void checkSenderPermission(String chatId, String senderId, IGetDataCallback<Boolean> iGetDataCallback);

    boolean isChatListReady();

    ChatChattersResult getChatChatters(Entity entity, String chatId);

    /**
     * Adding and removing a listener take the same key, chat id and listener arguments.
     */
    void addChatListener(String key, String chatId, ChatChangeListener listener);

    void removeChatListener(String key, String chatId, ChatChangeListener listener);

    boolean isGroupChat(Chat chat);

    List<ChatChatter> getRecentMembers(String chatId, int count);

    String getRawChatterDisplayName(Chatter chatter);

    /**
     * This overload gives the chat through the callback instead of returning it like the
     * one-argument getChatById.
     */
    void getChatById(String chatId, IGetDataCallback<Chat> iGetDataCallback);
}
