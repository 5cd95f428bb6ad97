/*
 * Binds a list row that shows a bottom tip: rows with no item, or with an item that is not a
 * CardActionHandler, are hidden, and other rows are shown with one of two texts chosen by the
 * item's isThread value.
 */
package app.reply.bottomtip

import android.view.View
import android.widget.TextView
import binder.ItemBinder
import chat.vo.AbsMessageVO
import chat.vo.CardActionHandler
import com.ss.android.lark.saxmsa667.R
import container.ListContainer
import holder.GalleryRouter
import message.MessageBody

class ReplyThreadBottomTipBinder(chatContext: ListContainer) :
        ItemBinder<MessageBody<*>, ReplyThreadBottomTipBinder.TipViewHolder>(chatContext) {

    override fun getViewHolderClass(): Class<TipViewHolder> {
        return TipViewHolder::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.item_reply_in_thread_bottom_tip
    }

    override fun bindItem(viewHolder: TipViewHolder, item: AbsMessageVO<MessageBody<*>>?) {
        super.bindItem(viewHolder, item)
        // Both paths set visibility explicitly, so a row's visibility never depends on what an
        // earlier bind left behind.
        if (item == null || item !is CardActionHandler) {
            viewHolder.itemView.visibility = View.GONE
            return
        }
        viewHolder.itemView.visibility = View.VISIBLE
        val isThread: Boolean = item.isThread()
        viewHolder.tipsView.setText(if (isThread) R.string.Lark_IM_Thread_NotInGroupUnableToReply_Text else R.string.Lark_Group_UnableToReplyNotGroupMember)
    }


    class TipViewHolder : GalleryRouter() {

        lateinit var tipsView: TextView

        override fun initViews(itemView: View?) {
            if (itemView != null) {
                // If itemView is null, tipsView stays unset, and bindItem's visible path would
                // then throw UninitializedPropertyAccessException when it reads this lateinit
                // property.
                tipsView = itemView.findViewById(R.id.bottom_tip) as TextView
            }
        }


    }


}
