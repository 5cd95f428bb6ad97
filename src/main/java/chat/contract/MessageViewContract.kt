package chat.contract

/**
 * A part of the chat window that plugins reach through ChatWindowContext.getService by its class.
 */
interface MessageViewContract
