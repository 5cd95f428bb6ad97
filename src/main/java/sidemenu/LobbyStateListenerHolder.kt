package sidemenu

/**
 * A view of the chat's side menu.
 */
interface LobbyStateListenerHolder
