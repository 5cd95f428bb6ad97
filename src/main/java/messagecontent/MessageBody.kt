package messagecontent

/**
 * The body of a message as its cell's handler sees it.
 */
interface MessageBody<C> : message.MessageBody<C>
