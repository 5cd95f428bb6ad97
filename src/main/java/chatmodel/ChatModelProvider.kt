package chatmodel

/**
 * Gives the models of a chat's screens.
 */
interface ChatModelProvider
