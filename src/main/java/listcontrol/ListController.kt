package listcontrol

/**
 * Controls the chat window's message list.
 */
interface ListController
