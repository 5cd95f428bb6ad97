package chat.vo

/**
 * The sender of a message as the list shows it.
 */
data class ChatterVO(val id: String, val name: String, val avatarKey: String?)
