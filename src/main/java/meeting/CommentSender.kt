package meeting

/**
 * What the top bar hears of the meeting besides its info and sharing.
 */
interface CommentSender
