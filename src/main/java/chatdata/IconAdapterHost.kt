package chatdata

import com.ss.android.lark.chat.entity.message.Message

/**
 * One page of a chat's file, image and video messages, and the message id to go on from.
 */
class IconAdapterHost(val messages: List<Message>, val fromId: String?, val hasMore: Boolean)
