package messageresult

import com.ss.android.lark.chat.entity.message.MessageInfo

/**
 * A message that was fetched, with its sender.
 */
class MessageSendResult(val messageInfo: MessageInfo)
