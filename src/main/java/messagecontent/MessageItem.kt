package messagecontent

/**
 * A message as its cell's handler sees it.
 */
interface MessageItem<T : MessageBody<*>> : message.MessageItem<T>
