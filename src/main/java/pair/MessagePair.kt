package pair

/** Two values that travel together, such as a message id and its message. */
class MessagePair<A, B>(val first: A, val second: B)
