package item

/**
 * An item of a message list, holding its data.
 */
interface MessageItem<T>
