package binder

import android.view.LayoutInflater
import android.view.ViewGroup
import chat.vo.AbsMessageVO
import container.ListContainer
import holder.GalleryRouter
import message.MessageBody

/**
 * Binds one kind of item of a message list: makes its holder from its layout, and binds a message
 * into it.
 */
abstract class ItemBinder<T : MessageBody<*>, VH : GalleryRouter>(protected val chatContext: ListContainer) {
    abstract fun getViewHolderClass(): Class<VH>

    abstract fun getLayoutId(): Int

    fun createViewHolder(parent: ViewGroup): VH =
        getViewHolderClass().getDeclaredConstructor().newInstance().also { it.attach(LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)) }

    open fun bindItem(viewHolder: VH, item: AbsMessageVO<T>?) {
    }
}
