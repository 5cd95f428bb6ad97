package chat.window

/**
 * The view model of a chat window, which its plugins share.
 */
interface VcInfo
