package chatcontext

/**
 * The chat that a message's menu is shown in.
 */
interface ChatContext : ChatContext2
