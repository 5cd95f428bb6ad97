package i27

/**
 * A listener a route host keeps for the results of its destinations.
 */
interface LobbyStateListenerHolder<T>
