package adapter

/**
 * Handles the long press on an item of a list.
 */
interface ItemHandler<T> {
    fun getHandlerName(): String

    /** True when the press was handled. */
    fun onLongClick(adapter: RecyclerAdapter<*, *>, holder: RecyclerViewHolder, item: T): Boolean
}
