package messagebody

/**
 * The body of a message as a chat's listeners see it.
 */
interface MessageBody<C> : message.MessageBody<C>
