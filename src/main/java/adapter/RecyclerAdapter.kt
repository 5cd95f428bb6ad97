package adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A list's adapter over its items, with the item handlers that hear long presses.
 */
abstract class RecyclerAdapter<T, VH : RecyclerViewHolder> : RecyclerView.Adapter<VH>() {
    val items = mutableListOf<T>()
    private val handlers = mutableListOf<ItemHandler<T>>()

    fun addItemHandler(handler: ItemHandler<T>) {
        handlers += handler
    }

    fun setItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /** Binds the long press of a holder to the handlers, the first that handles it ending it. */
    protected fun bindHandlers(holder: VH, item: T) {
        holder.itemView.setOnLongClickListener { handlers.any { it.onLongClick(this, holder, item) } }
    }
}
