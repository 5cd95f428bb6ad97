package boardpage

/**
 * One page of a whiteboard.
 */
data class BoardPage(val index: Int)
