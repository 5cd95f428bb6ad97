package meeting.events

/**
 * What the meeting details hear of the meeting.
 */
interface CommentSender
