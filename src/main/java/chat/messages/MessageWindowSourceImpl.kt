/*
 * Copies a slice of a shared observable message list, read under its read lock, into a
 * GalleryPresenter.
 */
package chat.messages

import com.ss.android.lark.chat.core.model.ObservableMappedArrayList
import com.ss.android.lark.chat.entity.message.MessageInfo

class MessageWindowSourceImpl(private var messageList: ObservableMappedArrayList<String, MessageInfo>) :
    MessageWindowSource {

    override fun getNextMessages(anchorMsgId: String, nextCount: Int): GalleryPresenter {
        messageList.acquireReadAccess()
        val msgIndex = messageList.getItemPosByKey(anchorMsgId)
        // Yields a null chunk when the anchor is absent.
        val chunk = if (msgIndex < 0 || msgIndex >= messageList.size) {
            null
        } else {
            // The slice includes the anchor: with size 10, anchor at 7 and nextCount 5 it gives
            // items 7..9, and toList copies them before the lock is released.
            messageList.subList(msgIndex, Math.min(msgIndex + nextCount + 1, messageList.size)).toList()
        }
        messageList.releaseReadAccess()
        return GalleryPresenter(chunk)
    }
}
