package chatbridge

/**
 * The chat features that the video chat service offers the signed-in user.
 */
interface ChatBridge
