package board

/**
 * Turns the whiteboard's pages.
 */
interface PageController {
    fun goToPage(pageIndex: Int)
}
