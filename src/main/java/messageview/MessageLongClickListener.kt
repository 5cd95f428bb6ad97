package messageview

/**
 * Hears a message long-pressed.
 */
interface MessageLongClickListener
