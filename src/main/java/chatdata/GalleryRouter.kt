package chatdata

import com.ss.android.lark.chat.entity.message.Message

/**
 * One page of a chat's messages, up to a position, and the position to go on from.
 */
class GalleryRouter(val messages: List<Message>, val lastPosition: String?, val hasMore: Boolean)
