package contract

/**
 * An abstract component of a message view, found by its class through the message context.
 */
interface MessageViewContract
