package chat.messages

import com.ss.android.lark.chat.entity.message.MessageInfo

/**
 * A run of messages taken from a message window: a copy, or null when the window has none there.
 */
class GalleryPresenter(chunk: List<MessageInfo>?) {
    val messages: List<MessageInfo>? = chunk?.toList()
}
