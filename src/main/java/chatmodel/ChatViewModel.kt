package chatmodel

/**
 * The view model of a chat's screen.
 */
interface ChatViewModel
