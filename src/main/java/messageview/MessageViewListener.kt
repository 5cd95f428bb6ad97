package messageview

/**
 * Hears what happens in a message view.
 */
interface MessageViewListener
