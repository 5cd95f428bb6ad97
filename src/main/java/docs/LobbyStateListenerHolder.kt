package docs

/**
 * The callback that hears a document shared.
 */
interface LobbyStateListenerHolder
