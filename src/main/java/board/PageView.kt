package board

/**
 * The view of the whiteboard's page list.
 */
interface PageView {
    fun showPages(show: Boolean)
}
