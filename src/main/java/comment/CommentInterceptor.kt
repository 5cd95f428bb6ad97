package comment

import androidx.lifecycle.LifecycleOwner
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.framework.larkwidget.ControlEventHolder

/**
 * The context of an input component: the services it provides by type, and the chat it follows.
 */
abstract class CommentInterceptor : LifecycleOwner {
    abstract fun provideServices(): Map<Class<out ControlEventHolder>, ControlEventHolder>

    /** The service of [clazz] that this context provides, or null. */
    fun <T : ControlEventHolder> getService(clazz: Class<T>): T? = provideServices()[clazz]?.let(clazz::cast)

    abstract fun updateChat(chat: Chat)

    abstract fun updateChatter(chatChatter: ChatChatter)
}
