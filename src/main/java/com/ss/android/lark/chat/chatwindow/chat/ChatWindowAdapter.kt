package com.ss.android.lark.chat.chatwindow.chat

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import adapter.MessageRecyclerAdapter
import adapter.MessageViewHolder
import app.reply.bottomtip.ReplyThreadBottomTipBinder
import app.textrender.cache.TextRenderer
import chat.imagecell.RoundedImageCell
import chat.vo.AbsMessageVO
import chat.vo.CardActionHandler
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.base.view.vo.message.GalleryRouter
import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.image.ImageMessageViewHolder
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2.TextParseRequestV2
import com.ss.android.lark.chat.chatwindow.chat.v2.component.message.ChatImageErrDetector
import com.ss.android.lark.chat.chatwindow.chat.v2.component.message.MessageActionAdapter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.BaseTextContent
import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.integrator.im.ImPluginRegistry
import implugin.MessageCell
import implugin.MessageCellBinder
import message.MessageBody

/**
 * The adapter of a chat's message list: the cells that the IM plugins registered for the messages
 * they claim (bound by their binders), a text cell (its text rendered with its links), the image
 * cell, a digest cell for other messages, and after the messages the tip that the user cannot
 * reply, when [showTip] is set. A tap on a message goes to [onItemClick].
 */
class ChatWindowAdapter(
    private val imageCell: RoundedImageCell,
    private val tipBinder: ReplyThreadBottomTipBinder?,
    private val detector: ChatImageErrDetector?,
) : MessageRecyclerAdapter() {
    var onItemClick: (View, CardActionHandler<*>) -> Unit = { _, _ -> }
    /** The handler of the messages' cells: told when a message's view is bound, mounted and unmounted. */
    var actions: MessageActionAdapter? = null
    var showTip = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class CellHolder(frame: FrameLayout, val cell: Any) : MessageViewHolder(frame)

    override fun getItemCount() = items.size + if (showTip && tipBinder != null && items.isNotEmpty()) 1 else 0

    /** The cells that the IM plugins registered, each for the messages it claims. */
    private val cells get() = ImPluginRegistry.cells.filterIsInstance<MessageCell>()

    override fun getItemViewType(position: Int): Int {
        if (position >= items.size) return TIP
        val plugin = cells.indexOfFirst { it.claims(items[position].getData().message) }
        return when {
            plugin >= 0 -> PLUGIN + plugin
            items[position].type == Message.Type.IMAGE -> IMAGE
            else -> TEXT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val frame = FrameLayout(parent.context)
        val cell: Any = when (viewType) {
            IMAGE -> imageCell.createViewHolder(frame).also { frame.addView(it.itemView) }
            TIP -> tipBinder!!.createViewHolder(frame).also { frame.addView(it.itemView) }
            in PLUGIN until PLUGIN + cells.size -> cells[viewType - PLUGIN].also { frame.addView(it.createView(frame)) }
            else -> TextView(parent.context).also { it.movementMethod = LinkMovementMethod.getInstance(); frame.addView(it) }
        }
        return CellHolder(frame, cell)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val cell = (holder as CellHolder).cell
        if (position >= items.size) {
            tipBinder!!.bindItem(cell as ReplyThreadBottomTipBinder.TipViewHolder, items.last() as AbsMessageVO<MessageBody<*>>)
            return
        }
        val item = items[position]
        when (cell) {
            is ImageMessageViewHolder -> {
                val image = item as AbsMessageVO<GalleryRouter>
                val loaded = imageCell.bind(cell, image)
                val key = image.getContent().content?.key
                if (loaded) detector?.markSuccess(item.id, key) else detector?.onImageLoadFailed(item.id, key)
            }
            is TextView -> cell.text = textOf(cell, item)
            is MessageCell -> ImPluginRegistry.cellBinders.filterIsInstance<MessageCellBinder>().firstOrNull { it.claims(item.getData().message) }
                ?.bind((holder.itemView as FrameLayout).getChildAt(0), item.getData().message)
        }
        holder.itemView.setOnClickListener { onItemClick(it, item) }
        bindHandlers(holder, item)
        actions?.onMessageVOBound(holder.itemView, item as AbsMessageVO<messagecontent.MessageBody<*>>)
    }

    override fun onViewAttachedToWindow(holder: MessageViewHolder) {
        actions?.onMessageViewMounted()
    }

    override fun onViewDetachedFromWindow(holder: MessageViewHolder) {
        actions?.onMessageViewUnmounted()
    }

    private fun textOf(view: TextView, item: CardActionHandler<*>): CharSequence {
        val message = item.getData().message
        val name = if (item.isFromMe) "" else item.fromName.takeIf { it.isNotEmpty() }?.let { "$it: " }.orEmpty()
        val content = message.getContent<Content>()
        val text = if (content is BaseTextContent) TextRenderer.instance.getText(TextParseRequestV2(content.richText))
        else CalcScrollPosConf.getInstance().getMessageDigestProvider().getDigest(view.context, message, false, 0)
        return android.text.SpannableStringBuilder(name).append(text)
    }

    /** The messages from [first] to [last] (both included) that the list holds. */
    fun getMessagesInRange(first: Int, last: Int, visibleOnly: Boolean): List<CardActionHandler<*>> =
        if (first > last || items.isEmpty()) emptyList()
        else items.subList(first.coerceIn(0, items.size), (last + 1).coerceIn(0, items.size)).filter { !visibleOnly || it.isVisible }

    companion object {
        const val TEXT = 0
        const val IMAGE = 1
        const val TIP = 2
        /** The first view type of the plugins' cells, one after another in the order they were registered. */
        const val PLUGIN = 100
    }
}
