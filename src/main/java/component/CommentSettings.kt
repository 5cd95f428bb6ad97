package component

/**
 * The settings side of the chat window's open view model.
 */
interface CommentSettings
