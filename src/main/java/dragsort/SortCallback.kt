package dragsort

/** Hears a list being sorted by drag: the list as the drag starts, and as it ends. */
interface SortCallback {
    fun onSortStarted(items: List<*>)
    fun onSortFinished(items: List<*>)
}
