package loadstate

/**
 * Where a message list's loading stands.
 */
enum class MessageLoadState { IDLE, LOADING, LOADED, FAILED }
