/*
 * Declares merge-forward operations. Callers can get a merge-forward id, open a translation view,
 * bind a merge-forward item to its message cell view holder, and check whether the feature is
 * enabled.
 */
package passport.chat

import android.content.Context
import chat.vo.AbsMessageVO
import chatcontext.ListContainer
import com.ss.android.lark.chat.base.view.vo.message.MergeForwardContentVO
import com.ss.android.lark.chat.chatwindow.chat.message.cell.mergeforward.MergeForwardMessageCell
import com.ss.android.lark.chat.entity.message.Message

interface MergeForwardService {
    fun getMergeForwardId(): String

    /**
     * Needs both the original message and its translated counterpart, together with the original
     * merge-forward id.
     */
    fun openMergeForwardTranslation(
        context: Context, originMergeForwardId: String,
        message: Message, translateMessage: Message
    )

    /**
     * Binding requires the cell's own view holder type and a previewId, in addition to the list
     * container and the item.
     */
    fun bindMergeForwardItem(
        chatContext: ListContainer,
        dockerHolder: MergeForwardMessageCell.MergeForwardMessageViewHolder,
        item: AbsMessageVO<MergeForwardContentVO>,
        previewId: String
    )

    fun isMergeForwardEnabled(): Boolean
}
