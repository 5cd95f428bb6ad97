package board

/**
 * Hears the whiteboard turn to another page.
 */
fun interface OnBoardPageChangeListener {
    fun onPageChanged(pageIndex: Int)
}
