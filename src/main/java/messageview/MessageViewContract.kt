package messageview

/**
 * A component of the chat window that other components find by its contract.
 */
interface MessageViewContract
