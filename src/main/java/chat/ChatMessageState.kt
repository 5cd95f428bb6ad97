package chat

/**
 * The in-meeting chat's unread state.
 */
interface ChatMessageState
