/*
 * Resolves a message's content by reading it straight from the message, through one shared
 * instance that the private constructor keeps unique.
 */
package contentresolver

import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.export.entity.message.Content

/**
 * Gives the content that a message shows.
 */
class MessageContentResolver private constructor() {
    fun resolve(message: Message): Content? = message.getContent()

    companion object {
        private val INSTANCE = MessageContentResolver()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
