package screenshare

/**
 * The model of a screen shared in a meeting, as the receiving page reads it.
 */
interface ScreenShareModel
