package component

/**
 * A part of the chat window that other modules reach through its contract.
 */
interface MessageViewContract
