package messagebody

/**
 * A message as a chat's listeners see it.
 */
interface MessageItem<T : MessageBody<*>> : message.MessageItem<T>
