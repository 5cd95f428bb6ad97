package m90

/** The document that the comment panel works in. */
interface CommentEnvironment
