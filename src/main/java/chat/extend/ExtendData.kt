package chat.extend

/**
 * What a keyboard-top panel shows when it is opened: its text.
 */
open class ExtendData(val text: CharSequence? = null)
