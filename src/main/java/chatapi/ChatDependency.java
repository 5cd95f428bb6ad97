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

    boolean isSecretChatEnable(String str);

    void createChat(String str, String str2, Iterable<String> iterable, IGetDataCallback<Chat> iGetDataCallback);

    IChatService getChatService();

    List<ChatChatter> getRecentChatters(String str, int i);

    void getChatters(String str, IGetDataCallback<List<Chatter>> iGetDataCallback);

    void fetchChatChatters(String str, IGetDataCallback<List<ChatChatter>> iGetDataCallback);

    String getChatterAlias(Chatter chatter);

    String getChatterName(Chatter chatter);

    String getChatterDisplayName(Chatter chatter);

    Chat loadChatById(String str);

    Chat getLocalChat(String str);

    boolean isChatVisible(Chat chat);

    boolean isChatRestricted(Chat chat);

    ChatChangeListenerRegistry getChatListenerRegistry();

    Chat getChatById(String str);

    IChatParser getChatParser();

    IChatterParser getChatterParser();

    void checkSenderPermission(String str, String str2, IGetDataCallback<Boolean> iGetDataCallback);

    boolean isChatListReady();

    ChatChattersResult getChatChatters(Entity entity, String str);

    void addChatListener(String str, String str2, ChatChangeListener listener);

    void removeChatListener(String str, String str2, ChatChangeListener listener);

    boolean isGroupChat(Chat chat);

    List<ChatChatter> getRecentMembers(String str, int i);

    String getRawChatterDisplayName(Chatter chatter);

    void getChatById(String str, IGetDataCallback<Chat> iGetDataCallback);
}
