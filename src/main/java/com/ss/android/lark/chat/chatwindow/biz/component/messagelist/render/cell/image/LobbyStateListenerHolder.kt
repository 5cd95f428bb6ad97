package com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.image

import android.view.ViewGroup
import cellconfig.CalcScrollPosConf
import chat.vo.AbsMessageVO
import chatcontext.ListContainer
import com.ss.android.lark.chat.base.view.vo.message.GalleryRouter
import imageclick.OnImageClickListener

/**
 * The cell of image messages: loads the message's image into its holder, then lets the subclass
 * shape the holder; a tap goes to the click listener.
 */
abstract class LobbyStateListenerHolder(
    protected val chatContext: ListContainer,
    private val onImageClickListener: OnImageClickListener,
    private val messageCellConfig: CalcScrollPosConf,
) {
    /** The image item that the cell shows for a message. */
    abstract fun AbsMessageVO<GalleryRouter>.unwrapImageItem(): GalleryRouter

    abstract fun getImageLoadOptions(): IconAdapterHost.LoadOption.Params

    abstract fun bindViewHolder(holder: ImageMessageViewHolder, item: AbsMessageVO<GalleryRouter>)

    fun createViewHolder(parent: ViewGroup) = ImageMessageViewHolder.create(parent).also { it.imageView.maxWidth = messageCellConfig.maxImageWidth }

    /** True when the image was shown. */
    fun bind(holder: ImageMessageViewHolder, item: AbsMessageVO<GalleryRouter>): Boolean {
        val key = item.unwrapImageItem().content?.key
        val loaded = key != null && IconAdapterHost.load(holder.imageView, key, getImageLoadOptions())
        holder.itemView.setOnClickListener { onImageClickListener.onImageClick(it, item) }
        bindViewHolder(holder, item)
        return loaded
    }
}
