package messagelist

import com.ss.android.lark.chat.entity.message.Message

/**
 * A range of a chat's messages and whether more follow it.
 */
class MessageListResult(val messages: List<Message>, val hasMore: Boolean)
