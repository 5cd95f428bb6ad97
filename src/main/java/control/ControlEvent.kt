package control

/**
 * One control event: who sends it, how far (0 to 1) its pager has moved off the content, and the
 * page it is on, when known.
 */
data class ControlEvent(val name: String, val progress: Float, val page: Int = -1)
