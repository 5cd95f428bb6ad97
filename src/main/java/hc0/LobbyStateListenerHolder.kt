package hc0

/** Hears a document's permission state change. */
interface LobbyStateListenerHolder
