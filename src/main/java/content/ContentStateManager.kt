package content

/**
 * The state of the in-meeting screen's main content; its listeners hear it shown or hidden.
 */
interface ContentStateManager {
    fun interface ContentListener {
        fun onContentShown(shown: Boolean)
    }
}
