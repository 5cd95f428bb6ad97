package video

/**
 * Hears a participant's video view shown or hidden over the whiteboard.
 */
fun interface VideoViewStateListener {
    fun onVideoViewShown(shown: Boolean)
}
