package translate

/**
 * What a translation of messages gave: each translated message's text in the language, and the
 * messages that could not be translated.
 */
class LobbyStateListenerHolder(val language: String, val translations: Map<String, String>, val failedIds: List<String>)
