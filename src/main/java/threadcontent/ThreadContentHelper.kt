package threadcontent

import com.ss.android.lark.chat.chatwindow.chat.data.content.MessageContentHelper
import com.ss.android.lark.chat.entity.message.Message

/**
 * The resources of a thread's root message, as a thread page shows them.
 */
class ThreadContentHelper {
    companion object {
        fun getResourceKeys(message: Message) = MessageContentHelper.getResourceKeys(message)

        fun getImageKeys(message: Message) = MessageContentHelper.getImageKeys(message)
    }
}
