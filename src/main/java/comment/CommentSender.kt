package comment

/**
 * A node of parsed text: the original text, or what an interceptor made of part of it.
 */
interface CommentSender
