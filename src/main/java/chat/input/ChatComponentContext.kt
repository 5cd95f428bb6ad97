/*
 * Adapts a LifecycleOwner and a MessageSender into a CommentInterceptor that also serves as the
 * LobbyStateListenerHolder. It registers itself as that service, borrows the owner's lifecycle,
 * and ignores chat and chatter updates.
 */
package chat.input

import androidx.lifecycle.LifecycleOwner
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.framework.larkwidget.ControlEventHolder
import comment.CommentInterceptor
import lobby.LobbyStateListenerHolder
import message.MessageSender

/**
 * 支持Lifecycle的Context
 */
class ChatComponentContext(
    private val lifecycleOwner: LifecycleOwner,
    override val messageSender: MessageSender
) :
    CommentInterceptor(), LobbyStateListenerHolder {
    /**
     * Only one service is offered, and a lookup by LobbyStateListenerHolder returns this same
     * object.
     */
    override fun provideServices(): Map<Class<out ControlEventHolder>, ControlEventHolder> {
        return mapOf(LobbyStateListenerHolder::class.java to this)
    }

    override fun getLifecycle() = lifecycleOwner.lifecycle

    override fun updateChat(chat: Chat) {
        // noop
    }

    override fun updateChatter(chatChatter: ChatChatter) {
        // noop
    }
}
